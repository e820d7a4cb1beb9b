/*
 * Stand-in for the data-binding runtime (not served by any registry): only what this app's
 * generated binding and fragments call.
 */
package android.databinding;

/**
 * Supplies binding adapters; this app's layouts use none.
 */
public interface DataBindingComponent {
}
