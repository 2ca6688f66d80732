package com.lanronia.dbconnection;

import java.util.Arrays;

/**
 * Stand-in for the server version of the Lanronia connection layer (com.lanronia.dbconnection): a version
 * such as "11.2" or "10.2.0.4", ordered by its numbers.
 */
public class ServerVersion implements Comparable<ServerVersion> {

    private final String text;
    private final int[] numbers;

    public ServerVersion(String version) {
        text = version.trim();
        String[] parts = text.split("\\."); //$NON-NLS-1$
        numbers = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            numbers[i] = Integer.parseInt(parts[i].trim());
        }
    }

    @Override
    public int compareTo(ServerVersion other) {
        for (int i = 0; i < Math.max(numbers.length, other.numbers.length); i++) {
            int diff = Integer.compare(part(i), other.part(i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private int part(int index) {
        return index < numbers.length ? numbers[index] : 0;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ServerVersion && compareTo((ServerVersion) obj) == 0;
    }

    @Override
    public int hashCode() {
        int length = numbers.length;
        while (length > 0 && numbers[length - 1] == 0) {
            length--;
        }
        return Arrays.hashCode(Arrays.copyOf(numbers, length));
    }

    @Override
    public String toString() {
        return text;
    }
}
