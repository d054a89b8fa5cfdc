/*
 * Pool of PooledHeart objects; new ones come back blank and need spawn before being drawn.
 */
package unnamed;

import com.badlogic.gdx.utils.Pool;

final class HeartPool extends Pool<PooledHeart> {
    private GoddessSprite owner;
    HeartPool(GoddessSprite user) {
        owner = user;
    }
    @Override
    public final PooledHeart newObject() {
        return new PooledHeart();
    }
}
