/*
 * Adapts a Kotlin one-argument function into a LiveData Observer, so CardsManager can pass lambdas
 * to MediatorLiveData.addSource.
 */
package app.cards;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.Observer;

final class FunctionObserver implements Observer, FunctionAdapter {

    private final Function1 function;

    FunctionObserver(Function1 function) {
        Intrinsics.checkNotNullParameter(function, "function");
        this.function = function;
    }

    @Override
    public final Function<?> getFunctionDelegate() {
        return function;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        function.invoke(obj);
    }

    /**
     * Two adapters are equal when they wrap equal functions, so LiveData treats two wrappers of
     * the same function as one observer; hashCode follows the delegate to match.
     */
    @Override
    public final boolean equals(Object other) {
        if ((other instanceof Observer) && (other instanceof FunctionAdapter)) {
            return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) other).getFunctionDelegate());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }
}
