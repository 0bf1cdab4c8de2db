/*
 * Shares one constant object that serves as both a Callable and an RxJava Predicate, returning
 * true from call and from test for any input.
 */
package app.rx;

import io.reactivex.functions.Predicate;

import java.util.concurrent.Callable;

/**
 * Holds a Callable and a Predicate that always return true.
 */
public abstract class AlwaysTrue {

    private static final class TrueConstant implements Callable, Predicate {

        private final Boolean value;

        TrueConstant(Boolean value) {
            this.value = value;
        }

        @Override
        public Boolean call() {
            return this.value;
        }

        @Override
        public boolean test(Object pObject) {
            return this.value;
        }
    }

    /**
     * Both public constants refer to this single instance.
     */
    private static final TrueConstant TRUE_HOLDER = new TrueConstant(true);
    public static final Callable CALLABLE_TRUE = TRUE_HOLDER;
    public static final Predicate PREDICATE_TRUE = TRUE_HOLDER;
}
