/*
 * Builds a processing order for characters and then hands them out in a rotating loop. reset()
 * drops dead units and sorts the rest into four groups by isDone() and whether getHeight2() is
 * above zero, then concatenates them into items; next() walks that list once starting from offset,
 * and rewind() moves the starting point on by one and restarts the walk. The returned items list
 * is reused, so the next reset clears it.
 */
package unnamed;

import java.util.Iterator;

public final class ItemCycler<T1 extends Character>
{
	// Arrays.
	private TypedArray<T1> items = new TypedArray<T1>();
	private TypedArray<T1> pending = new TypedArray<T1>();
	private TypedArray<T1> active = new TypedArray<T1>();
	private TypedArray<T1> finished = new TypedArray<T1>();
	
	// Iterator state.
	// 1. Pos/Offset
	private int 			cursor = 0;
	private int 			lastIndex = 0;
	// 2. Rewind.
	private int 			offset = 0;
    
    // Constructors.
    public ItemCycler() {}
    
    /**
     * Order after reset: not done with height above 0, not done otherwise, done with height above
     * 0, done otherwise.
     */
    public final IndexedIterable 	reset(IndexedIterable units)
    {
    	T1 	u;
    	boolean 	uIsFinished;
    	
    	// Reset.
    	this.items.clear();
    	this.pending.clear();
    	this.active.clear();
    	this.finished.clear();
    	
    	// Loop: 1. Feed process queue. Dead units are skipped.
    	Iterator iterator = units.iterator();
    	while (iterator.hasNext())
    	{ 
    		u = (T1) iterator.next();
    		uIsFinished = u.isDone();
    		
    		if (u.isDead()) { continue; }
    		
    		// Shift/Stash data.
    		if (u.getHeight2() > 0 && !uIsFinished)
    		{
	            this.items.add(u);
    		}
    		else if (!uIsFinished)
    		{
    			this.pending.add(u);
    		}
    		else if (u.getHeight2() > 0)
    		{
    			this.active.add(u);
    		}
    		else
    		{
    			this.finished.add(u);
    		}
    	}
    	
    	// 2. Reorganize process queue.
    	// Copy() pending -> items.
    	this.items.addAll(this.pending);
    	
    	// Copy() active -> items.
    	this.items.addAll(this.active);
    	
    	// Copy() finished -> items.
    	this.items.addAll(this.finished);
    	
    	// Set Iterator offset.
    	this.cursor = 0;
    	// With no units lastIndex is -1, so next() returns null at once.
    	this.lastIndex = this.items.size - 1;
    	this.offset = 0;
            
    	return this.items;
      }
      
      // Loop Iterator with offset.
	  public final T1 next()
	  { 
		  if (this.cursor > this.lastIndex) { return null; }
		  
		  // Example with 4 items and offset 1: indices 1, 2, 3, 0, then null once cursor reaches
		  // 4.
		  return this.items.get((this.cursor++ + this.offset) % (this.lastIndex + 1)); 
	  }
	  
	  public final void rewind()
	  {
		  this.offset++;
		  // Offset wraps to 0 after the last index, so each item in turn becomes the first one
		  // returned.
		  if (this.offset > this.lastIndex) { this.offset = 0; }
		  this.cursor = 0;
	  }
}
