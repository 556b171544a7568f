package androidx.databinding;

/**
 * The component interface the data binding compiler generates per app. No binding adapter here
 * needs an instance, so it has no getters.
 */
public interface DataBindingComponent {
}
