/*
 * An axis-aligned 3D box kept as six public float bounds. Size and centre are worked out from
 * those bounds on each call. A box is built empty, from explicit bounds, or centred on the origin
 * from a Character. translate shifts all six bounds together, and set, copy and clone move bounds
 * between instances.
 */
package unnamed;

public final class BoundingBox3D {

    public float minX, maxX;
    public float minY, maxY;
    public float minZ, maxZ;

    public BoundingBox3D() {

    }

    public BoundingBox3D(float minX, float maxX, float minY, float maxY, float minZ, float maxZ) {
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
        this.minZ = minZ;
        this.maxZ = maxZ;
    }

    /**
     * Uses half of getWidth, getKnockbackScale and getArea on x, y and z. A width of 3 gives minX
     * -1.5 and maxX 1.5, so getWidth returns 3 again.
     */
    public static BoundingBox3D ofCentered(Character entity) {
        return new BoundingBox3D(-entity.getWidth() / 2, entity.getWidth() / 2, -entity.getKnockbackScale() / 2, entity.getKnockbackScale() / 2, -entity.getArea() / 2, entity.getArea() / 2);
    }

    public final void set(BoundingBox3D other) {
        this.minX = other.minX;
        this.maxX = other.maxX;
        this.minY = other.minY;
        this.maxY = other.maxY;
        this.minZ = other.minZ;
        this.maxZ = other.maxZ;
    }

    /**
     * Reads move[0], move[1] and move[2] as the x, y and z offsets, so the array needs at least
     * three entries.
     */
    public final void translate(float[] move) {
        this.minX += move[0];
        this.maxX += move[0];
        this.minY += move[1];
        this.maxY += move[1];
        this.minZ += move[2];
        this.maxZ += move[2];
    }

    public final float getWidth() {
        return this.maxX - this.minX;
    }

    public final float getHeight() {
        return this.maxY - this.minY;
    }

    public final float getDepth() {
        return this.maxZ - this.minZ;
    }

    public final float getCenterX() {
        return (this.minX + this.maxX) / 2;
    }

    public final float getCenterY() {
        return (this.minY + this.maxY) / 2;
    }

    public final float getCenterZ() {
        return (this.minZ + this.maxZ) / 2;
    }

    public final BoundingBox3D copy() {
        return new BoundingBox3D(this.minX, this.maxX, this.minY, this.maxY, this.minZ, this.maxZ);
    }

    @Override
    public final Object clone() {
        return this.copy();
    }
}
