/*
 * Bullet contact callback that sticks characters onto platform bodies: each new contact pair
 * carries two user values, and the listener decodes which side is a character and which is a body
 * instance. Values 200 to 299 index the screen's players list, 100 to 199 its enemies list, and 2
 * to 10 its bodyInstances list, each after subtracting the range start. When one side is a
 * character and the other a body, CombatHelper.isFallingOnto decides whether the character
 * attaches to it; every other pairing is ignored.
 */
package unnamed;

import com.badlogic.gdx.physics.bullet.collision.ContactListener;

// Callback.
public final class BallContactListener extends ContactListener
{
	/**
	 * Screen whose players, enemies and bodyInstances lists are read on every contact.
	 */
	private BattleScreen game;
	
	public BallContactListener(BattleScreen game) 
	{
		super();
		this.game = game;
	}

	@Override
	public final boolean onContactAdded(int userValue0, int partId0, int index0, boolean match0, int userValue1,
			int partId1, int index1, boolean match1) {
        // User values: 200 - 299 players, 100 - 199 enemies, 2 - 10 body instances.
        
        // userValue0 -> Player body.
        if (200 <= userValue0 && 299 >= userValue0)
        {
        	Character subject;
        	GameObject object;
	        
	        // userValue1 -> Body instance.
	        if (2 <= userValue1 && 10 >= userValue1)
	        {
	        	// Example: userValue0 203 and userValue1 5 look up players index 3 and
	        	// bodyInstances index 3.
	        	subject = this.game.players.get(userValue0 - 200);
	        	object = this.game.bodyInstances.get(userValue1 - 2);

				// Attachment only happens when the helper approves; a contact alone does nothing.
				if (CombatHelper.isFallingOnto(subject, object))
				{ subject.attach(object); }
	        }
        }
        // userValue1 -> Player body.
		else if (200 <= userValue1 && 299 >= userValue1)
		{
        	// Mirror case with the two sides swapped, so the order in which Bullet reports the
        	// pair does not matter.
        	Character subject;
        	GameObject object;
	        
			// userValue0 -> Body instance.
	        if (2 <= userValue0 && 10 >= userValue0)
	        {
	        	subject = this.game.players.get(userValue1 - 200);
	        	object = this.game.bodyInstances.get(userValue0 - 2);
	        	
				if (CombatHelper.isFallingOnto(subject, object))
				{ subject.attach(object); }
	        }
		}
        
        // userValue0 -> Enemy body.
        if (100 <= userValue0 && 199 >= userValue0)
        {
        	// The enemy checks run independently of the player chain above, but both cannot match
        	// one pair because the player and enemy ranges do not overlap.
        	Character subject;
        	GameObject object;
	        
	        // userValue1 -> Body instance.
	        if (2 <= userValue1 && 10 >= userValue1)
	        {
	        	subject = this.game.enemies.get(userValue0 - 100);
	        	object = this.game.bodyInstances.get(userValue1 - 2);

				if (CombatHelper.isFallingOnto(subject, object))
				{ subject.attach(object); }
	        }
        }
        // userValue1 -> Enemy body.
		else if (100 <= userValue1 && 199 >= userValue1)
		{
        	Character subject;
        	GameObject object;
	        
			// userValue0 -> Body instance.
	        if (2 <= userValue0 && 10 >= userValue0)
	        {
	        	subject = this.game.enemies.get(userValue1 - 100);
	        	object = this.game.bodyInstances.get(userValue0 - 2);
	        	
	        	if (CombatHelper.isFallingOnto(subject, object))
				{ subject.attach(object); }
	        }
		}
		
		// Returns true for every pair, whether or not anything was attached.
		return true;
	}
}
