package android.databinding;

/**
 * The binding component type. It is empty because no binding adapter needs an instance.
 */
public interface DataBindingComponent {
}
