package android.databinding;

/**
 * The app's binding component. Every binding adapter of the app is static, so it names no getters.
 */
public interface DataBindingComponent {
}
