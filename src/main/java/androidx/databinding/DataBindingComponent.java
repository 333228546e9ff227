package androidx.databinding;

/** What the data-binding compiler would generate: no instance binding adapters are used. */
public interface DataBindingComponent {
}
