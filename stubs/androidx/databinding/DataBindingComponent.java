// Stand-in for androidx.databinding:databinding-runtime (an AAR the registry does not serve): the
// component that binding adapters can be taken from; this app declares none.
package androidx.databinding;

public interface DataBindingComponent {
}
