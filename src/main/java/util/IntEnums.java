package util;

/**
 * Int-valued enums: value n stands for the constant of ordinal n - 1.
 */
public final class IntEnums {
    private IntEnums() {
    }

    /** The values of an enum of count constants: 1 to count. */
    public static int[] values(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    public static int ordinal(int value) {
        return value - 1;
    }
}
