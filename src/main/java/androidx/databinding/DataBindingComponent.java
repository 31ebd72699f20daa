package androidx.databinding;

/** Written by hand for the data binding compiler, which does not run here: the app binds no adapters. */
public interface DataBindingComponent {
}
