/*
 * Drives Swing from the JUnit thread. edt runs work on the event thread and waits for it, spaeter
 * only queues work, and warteBis polls a condition there; finde walks component trees and feld
 * reads private fields. Modal dialogs block the code that opens them, so a test triggers them with
 * spaeter, waits with warteAufDialog, then fills and closes them through edt.
 */
package View;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Bedient die Fenster in den Tests: modale Dialoge blockieren im Konstruktor, deshalb wird der
 * Auslöser mit spaeter() in die Warteschlange gestellt und der Dialog danach gesucht.
 */
public final class GuiHilfe {

	private GuiHilfe() {
	}

	/**
	 * invokeAndWait blocks until the task ends, and checked and runtime exceptions are carried
	 * back and rethrown on the caller's thread; called from the event thread itself, invokeAndWait
	 * throws.
	 */
	public static <T> T edt(Callable<T> aufgabe) throws Exception {
		AtomicReference<T> ergebnis = new AtomicReference<>();
		AtomicReference<Exception> fehler = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				ergebnis.set(aufgabe.call());
			} catch (Exception e) {
				fehler.set(e);
			}
		});
		if (fehler.get() != null) {
			throw fehler.get();
		}
		return ergebnis.get();
	}

	public static void edt(Runnable aufgabe) throws Exception {
		edt(() -> {
			aufgabe.run();
			return null;
		});
	}

	/**
	 * Returns at once, so a click that opens a modal dialog does not hold up the test thread; edt
	 * would wait there until the dialog closed.
	 */
	public static void spaeter(Runnable aufgabe) {
		SwingUtilities.invokeLater(aufgabe);
	}

	public static void warteBis(BooleanSupplier bedingung) throws Exception {
		// Each check runs on the event thread every 50 ms; after 30 s the AssertionError fails the
		// test instead of hanging it.
		long ende = System.currentTimeMillis() + 30000;
		while (!edt(bedingung::getAsBoolean)) {
			if (System.currentTimeMillis() > ende) {
				throw new AssertionError("Zeit abgelaufen");
			}
			Thread.sleep(50);
		}
	}

	/** Wartet auf einen sichtbaren Dialog, der eine Komponente des Typs enthält. */
	public static JDialog warteAufDialog(Class<? extends Component> inhalt) throws Exception {
		AtomicReference<JDialog> gefunden = new AtomicReference<>();
		warteBis(() -> {
			// The first showing JDialog in Window.getWindows order that contains the type wins; it
			// is kept outside because the condition can only return a boolean.
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && finde((JDialog) w, inhalt, c -> true) != null) {
					gefunden.set((JDialog) w);
					return true;
				}
			}
			return false;
		});
		return gefunden.get();
	}

	/** Wartet auf eine JOptionPane und gibt ihre Meldung zurück; der Dialog bleibt offen. */
	public static JOptionPane warteAufMeldung() throws Exception {
		return finde(warteAufDialog(JOptionPane.class), JOptionPane.class, c -> true);
	}

	public static void waehleDatei(java.io.File datei) throws Exception {
		JFileChooser chooser = finde(warteAufDialog(JFileChooser.class), JFileChooser.class, c -> true);
		edt(() -> {
			// approveSelection closes the chooser and reports approval to the code that opened it,
			// which then goes on with the chosen file.
			chooser.setSelectedFile(datei);
			chooser.approveSelection();
		});
	}

	@SuppressWarnings("unchecked")
	public static <T extends Component> T finde(Container wurzel, Class<T> typ, Predicate<T> bedingung) {
		// A JMenu keeps its entries in a popup rather than among its own children, so
		// getMenuComponents is needed to reach them; the walk is depth-first and returns the first
		// match, or null.
		Component[] kinder = wurzel instanceof JMenu ? ((JMenu) wurzel).getMenuComponents() : wurzel.getComponents();
		for (Component kind : kinder) {
			if (typ.isInstance(kind) && bedingung.test((T) kind)) {
				return (T) kind;
			}
			if (kind instanceof Container) {
				T treffer = finde((Container) kind, typ, bedingung);
				if (treffer != null) {
					return treffer;
				}
			}
		}
		return null;
	}

	public static AbstractButton knopf(Container wurzel, String text) {
		// Needs an exact text match; null if no button has it.
		return finde(wurzel, AbstractButton.class, b -> text.equals(b.getText()));
	}

	/** Klickt den Knopf später, für Knöpfe, die einen modalen Dialog öffnen. */
	public static void klickeSpaeter(Container wurzel, String text) {
		AbstractButton b = knopf(wurzel, text);
		if (b == null) {
			throw new AssertionError("kein Knopf " + text);
		}
		spaeter(b::doClick);
	}

	public static void klicke(Container wurzel, String text) throws Exception {
		// doClick runs synchronously here, so use this only for buttons that open no modal dialog.
		edt(() -> knopf(wurzel, text).doClick());
	}

	public static JMenuItem menue(Container wurzel, String text) {
		JMenuBar leiste = finde(wurzel, JMenuBar.class, c -> true);
		// Takes the first menu bar below the root, then searches its menus recursively.
		return finde(leiste, JMenuItem.class, m -> text.equals(m.getText()));
	}

	public static Object feld(Object objekt, String name) {
		try {
			// getDeclaredField sees only fields declared by the object's exact runtime class, not
			// inherited ones.
			Field feld = objekt.getClass().getDeclaredField(name);
			feld.setAccessible(true);
			return feld.get(objekt);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
