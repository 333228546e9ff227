/*
 * Integer ids that setVariable and notifyPropertyChanged use to pick a binding variable; _all,
 * which is 0, signals a whole-object change.
 */
package elriro.cc.architecture;

public class BR {
  public static final int _all = 0;

  public static final int adapter = 1;

  public static final int album = 2;

  public static final int click = 3;

  public static final int info = 4;

  public static final int listener = 5;

  public static final int panelVm = 6;

  public static final int vm = 7;
}
