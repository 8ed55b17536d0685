package holder;

import androidx.lifecycle.MutableLiveData;

/**
 * A value that a presenter sets and its view observes for the view's lifetime.
 */
public class ValueHolder<T> extends MutableLiveData<T> {
}
