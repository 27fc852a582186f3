package per.goweii.anylayer;

import android.animation.Animator;
import android.view.View;

/**
 * Stand-in for the layer library's callback types.
 */
public class LayerManager {

    /** Animations for the layer's content as it shows and dismisses. */
    public interface IAnim {
        Animator inAnim(View content);

        Animator outAnim(View content);
    }

    /** Binds data and listeners to the content once it is inflated. */
    public interface IDataBinder {
        void bind(AnyLayer anyLayer);
    }

    /** Told of a click on a view of the layer. */
    public interface OnLayerClickListener {
        void onClick(AnyLayer anyLayer, View v);
    }
}
