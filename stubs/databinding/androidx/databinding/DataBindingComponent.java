// Stand-in for androidx.databinding's runtime (not served by any registry here): DataBindingComponent.
// The data binding compiler generates this interface with one getter per class that holds
// instance binding adapters; this app's layouts use none, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
