package androidx.databinding;

/**
 * The component interface the binding compiler would generate. No layout of this app uses
 * instance binding adapters, so it declares nothing.
 */
public interface DataBindingComponent {
}
