package android.databinding;

/**
 * The binding component that the data binding compiler generates. No binding adapter here needs
 * an instance, so it declares nothing.
 */
public interface DataBindingComponent {
}
