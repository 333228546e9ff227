package elriro.cc.domain.message;

import androidx.lifecycle.ViewModel;

/** The application-scope messenger between pages; no page sends through it yet. */
public class PageMessenger extends ViewModel {
}
