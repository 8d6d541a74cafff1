// Stand-in for androidx.databinding:databinding-runtime (an AAR the registry does not serve): the base of
// the binding classes that the data-binding compiler made. It finds the bound views by their tags
// ("layout/<name>_0" on the root, "binding_<n>") or ids, and rebinds on the main thread when a value
// or an observed LiveData changes.
package androidx.databinding;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.viewbinding.ViewBinding;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewDataBinding implements ViewBinding, Observable {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final View root;
    private final LiveData<?>[] liveData;
    private final Observer<?>[] observers;
    private final List<OnPropertyChangedCallback> callbacks = new ArrayList<>();
    private LifecycleOwner lifecycleOwner;
    private boolean pendingRebind;
    private final Runnable rebind = () -> {
        pendingRebind = false;
        executePendingBindings();
    };

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        this.root = root;
        this.liveData = new LiveData<?>[localFieldCount];
        this.observers = new Observer<?>[localFieldCount];
    }

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this((DataBindingComponent) bindingComponent, root, localFieldCount);
    }

    public static int getBuildSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean safeUnbox(Boolean value) {
        return value != null && value;
    }

    public static int safeUnbox(Integer value) {
        return value == null ? 0 : value;
    }

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    protected abstract void executeBindings();

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * The library guards against a nested call and defers to a containing binding. This stub just
     * runs executeBindings when hasPendingBindings is true.
     */
    public void executePendingBindings() {
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    /**
     * The library skips this while the lifecycle owner is below STARTED, and on current SDKs posts
     * through the Choreographer. This stub always posts to the main-looper handler, at most once
     * until the rebind runs.
     */
    protected void requestRebind() {
        if (!pendingRebind) {
            pendingRebind = true;
            MAIN.post(rebind);
        }
    }

    /**
     * On current SDKs the library keeps the binding under the keyed tag R.id.dataBinding. This
     * stub uses the view's plain tag, so getTag on the root returns the binding.
     */
    protected void setRootTag(View view) {
        view.setTag(this);
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        lifecycleOwner = owner;
        for (int i = 0; i < liveData.length; i++) {
            if (liveData[i] != null) {
                observe(i);
            }
        }
    }

    protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> observable) {
        if (liveData[localFieldId] == observable) {
            return false;
        }
        if (liveData[localFieldId] != null) {
            removeObserver(liveData[localFieldId], observers[localFieldId]);
        }
        liveData[localFieldId] = observable;
        observers[localFieldId] = null;
        if (observable != null) {
            observe(localFieldId);
        }
        return true;
    }

    private void observe(int localFieldId) {
        LiveData<?> data = liveData[localFieldId];
        if (observers[localFieldId] != null) {
            removeObserver(data, observers[localFieldId]);
        }
        Observer<Object> observer = value -> {
            if (onFieldChange(localFieldId, data, 0)) {
                requestRebind();
            }
        };
        observers[localFieldId] = observer;
        if (lifecycleOwner != null) {
            addObserver(data, lifecycleOwner, observer);
        }
    }

    @SuppressWarnings("unchecked")
    private static void addObserver(LiveData<?> data, LifecycleOwner owner, Observer<Object> observer) {
        ((LiveData<Object>) data).observe(owner, observer);
    }

    @SuppressWarnings("unchecked")
    private static void removeObserver(LiveData<?> data, Observer<?> observer) {
        ((LiveData<Object>) data).removeObserver((Observer<Object>) observer);
    }

    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        callbacks.remove(callback);
    }

    protected void notifyPropertyChanged(int fieldId) {
        for (OnPropertyChangedCallback callback : new ArrayList<>(callbacks)) {
            callback.onPropertyChanged(this, fieldId);
        }
    }

    @SuppressWarnings("unchecked")
    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
                                                                   ViewGroup parent, boolean attachToParent,
                                                                   Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
                (DataBindingComponent) bindingComponent);
    }

    /**
     * Collects the bound views of a layout: the root carries the tag "layout/..._0", a bound view the
     * tag "binding_<index>", and a view bound only by its id is found through viewsWithIds.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          Object includes, SparseIntArray viewsWithIds) {
        // The includes argument is ignored here, so included layouts get none of the nested
        // bindings the library builds. Only tagged views and views listed in viewsWithIds are
        // collected.
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        Object tag = view.getTag();
        int index = -1;
        if (isRoot && tag instanceof String && ((String) tag).startsWith("layout")) {
            String t = (String) tag;
            index = Integer.parseInt(t.substring(t.lastIndexOf('_') + 1));
        } else if (tag instanceof String && ((String) tag).startsWith("binding_")) {
            index = Integer.parseInt(((String) tag).substring("binding_".length()));
        } else if (viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && index < bindings.length && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }
}
