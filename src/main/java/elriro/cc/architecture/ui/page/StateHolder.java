package elriro.cc.architecture.ui.page;

import androidx.lifecycle.ViewModel;

/**
 * 每个独立页面对应的 ViewModel，也即 StateHolder。
 */
public class StateHolder extends ViewModel {
}
