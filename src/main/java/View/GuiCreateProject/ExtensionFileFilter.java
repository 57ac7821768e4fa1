/*
 * Filters a file chooser by one extension, comparing lower-cased names, so the extension fls also
 * accepts Karte.FLS.
 */
package View.GuiCreateProject;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Dateifilter für den JFileChooser: zeigt Ordner und Dateien mit der angegebenen Endung.
 */
public class ExtensionFileFilter extends FileFilter {

	private final String extension;
	private final String description;

	public ExtensionFileFilter(String extension, String description) {
		this.extension = extension.toLowerCase();
		this.description = description;
	}

	@Override
	public boolean accept(File file) {
		// Directories always pass, so the user can still browse into them.
		return file.isDirectory() || file.getName().toLowerCase().endsWith("." + extension);
	}

	@Override
	public String getDescription() {
		return description;
	}
}
