package androidx.databinding;

/**
 * What the data-binding compiler generates for an app with no binding adapters: the empty
 * component interface the generated bindings take.
 */
public interface DataBindingComponent {
}
