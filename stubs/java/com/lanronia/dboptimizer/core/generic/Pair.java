package com.lanronia.dboptimizer.core.generic;

/**
 * Stand-in for the generic pair of the DB Optimizer core (com.lanronia.dboptimizer.core.generic).
 *
 * @param <F> type of the first value
 * @param <S> type of the second value
 */
public class Pair<F, S> {

    private final F first;
    private final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public F first() {
        return first;
    }

    public S second() {
        return second;
    }
}
