package androidx.databinding;

/**
 * The binding component the data-binding compiler would generate; no binding adapter here needs an
 * instance, so it declares nothing.
 */
public interface DataBindingComponent {
}
