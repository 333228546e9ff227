/*
 * Builds dialogs through a fluent BindingBuilder. Settings are collected in fields; build then
 * creates the dialog, sets the wrapped binding's root as its content, applies the cancel rules,
 * and applies size and gravity to the window. Finally it hands the dialog and binding to an
 * optional init listener, and returns the dialog unshown. The root comes from the nested
 * ViewDataBinding wrapper, not the androidx class of the same name.
 */
package elriro.cc.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** A dialog whose content is a binding's root, sized and placed as its builder says. */
public class GeneralDialog extends Dialog {
    /**
     * Private, so instances come only from BindingBuilder.build.
     */
    private GeneralDialog(Context context, int theme) {
        super(context, theme);
    }

    public abstract static class ViewDataBinding<T> {
        protected T viewDataBinding;

        public ViewDataBinding(T viewDataBinding) {
            this.viewDataBinding = viewDataBinding;
        }

        protected abstract View getRoot();
    }

    public interface OnBindingInitListener<T> {
        void onInit(DialogInterface dialog, T viewDataBinding);
    }

    public static class BindingBuilder<T extends androidx.databinding.ViewDataBinding> {
        /**
         * Left at 0, Dialog falls back to the context's default dialog theme.
         */
        private int theme;
        private ViewDataBinding<T> binding;
        /**
         * Both dimensions wrap the content unless set.
         */
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;
        /**
         * Left at 0, which is Gravity.NO_GRAVITY.
         */
        private int gravity;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private OnBindingInitListener<T> onInitListener;

        public BindingBuilder<T> theme(int theme) {
            this.theme = theme;
            return this;
        }

        public BindingBuilder<T> viewDataBinding(ViewDataBinding<T> binding) {
            this.binding = binding;
            return this;
        }

        public BindingBuilder<T> width(int width) {
            this.width = width;
            return this;
        }

        public BindingBuilder<T> height(int height) {
            this.height = height;
            return this;
        }

        public BindingBuilder<T> gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public BindingBuilder<T> cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public BindingBuilder<T> canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public BindingBuilder<T> onInitListener(OnBindingInitListener<T> onInitListener) {
            this.onInitListener = onInitListener;
            return this;
        }

        public GeneralDialog build(Context context) {
            GeneralDialog dialog = new GeneralDialog(context, theme);
            // viewDataBinding must have been set first, since its root becomes the content here.
            dialog.setContentView(binding.getRoot());
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            Window window = dialog.getWindow();
            // Window settings are skipped if the dialog has no window.
            if (window != null) {
                window.setLayout(width, height);
                window.setGravity(gravity);
            }
            if (onInitListener != null) {
                // Runs after content and window setup, so the listener sees a fully configured
                // dialog that is not yet shown.
                onInitListener.onInit(dialog, binding.viewDataBinding);
            }
            return dialog;
        }
    }
}
