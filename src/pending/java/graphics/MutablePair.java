/*
 * A two-slot mutable holder whose equals compares against a d_2 and whose hash ignores slot order.
 */
package graphics;

import app.pool.d_2;

public class MutablePair<T> {
    T first;
    T second;

    /**
     * Null-aware equality: two nulls are equal, and a null never equals a non-null value.
     */
    private static boolean equalObjects(Object object1, Object object2) {
        return object1 == object2 || object1 != null && object1.equals(object2);
    }

    public void set(T x, T y) {
        first = x;
        second = y;
    }

    @Override
    public boolean equals(Object other) {
        // Returns true only for a d_2 whose a and b fields equal first and second.
        if (other instanceof d_2) {
            d_2 pair = (d_2)other;
            return equalObjects(pair.a, this.first) && equalObjects(pair.b, this.second);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int hash = first == null ? 0 : first.hashCode();
        int secondHash = second == null ? 0 : second.hashCode();
        // XOR makes (x, y) and (y, x) hash the same. Two null slots give 0, and equal non-null
        // slots also give 0.
        return hash ^ secondHash;
    }

    @Override
    public String toString() {
        return "Pair{" + this.first + " " + this.second + "}";
    }
}
