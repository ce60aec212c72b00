/*
 * Tests drive the Swing window the way a user would, through its drop targets, its text fields and
 * its first button, on Word, PowerPoint and Excel files written into a temporary directory. The
 * document helper gives each file the same creator and dates; drop hands a file list straight to a
 * component's drop target; all, fields, texts and save pick components by type from the content
 * pane. Each test makes a new window, loads a file by drop or setFile, edits fields by index and
 * then checks the window or the bytes on disk. The assertions use field order creator, created,
 * modified, last modified by.
 */
package guitest;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.Timer;

import org.apache.poi.ooxml.POIXMLDocument;
import org.apache.poi.ooxml.POIXMLProperties.CoreProperties;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.openxml4j.opc.PackageAccess;
import org.apache.poi.openxml4j.opc.PackagePart;
import org.apache.poi.openxml4j.opc.PackageRelationshipTypes;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs the window's own drops, fields and SAVE button on documents made here. Needs an X display. */
class MainTest {

	/**
	 * JUnit fills this with a new empty directory for each test, so file names can repeat across
	 * tests.
	 */
	@TempDir
	Path dir;

	@Test
	void droppedDocumentsShowTheirProperties() throws Exception {
		for (POIXMLDocument doc : new POIXMLDocument[] { new XWPFDocument(), new XMLSlideShow(), new XSSFWorkbook() }) {
			// The extension follows the document type, for example an XMLSlideShow is written as
			// a.pptx.
			File file = document(doc, "a." + (doc instanceof XWPFDocument ? "docx" : doc instanceof XMLSlideShow ? "pptx" : "xlsx"));
			Main main = new Main();
			drop(main.lblDragnDrop, file);
			assertEquals(file.getName(), main.lblDragnDrop.getText());
			// The last field is empty because the document helper never sets last-modified-by.
			assertEquals(List.of("Ann", "2020-01-02T03:04:05Z", "2021-06-07T08:09:10Z", ""), texts(main));
		}
	}

	@Test
	void saveWritesTheFieldsAndTheDroppedImage() throws Exception {
		File png = dir.resolve("picture.png").toFile();
		// The window's own close.png resource is copied out so that a real PNG file exists to
		// drop.
		Files.write(png.toPath(), Main.class.getResourceAsStream("/res/close.png").readAllBytes());
		for (File file : new File[] { document(new XMLSlideShow(), "jpeg-thumbnail.pptx"), document(new XWPFDocument(), "no-thumbnail.docx") }) {
			Main main = new Main();
			main.setFile(file.getPath());
			fields(main).get(0).setText("Bob");
			fields(main).get(1).setText("2019-12-31T23:59:58Z");
			fields(main).get(3).setText("Eve");
			// The same label is the drop target for the docx as well as the pptx.
			drop(all(main, JLabel.class).stream().filter(l -> l.getText().equals("PowerPoint Thumbnail")).findFirst().get(), png);
			save(main).doClick();

			Main reopened = new Main();
			reopened.setFile(file.getPath());
			// Field 2 was not edited, so the modified date must come back as the document helper
			// wrote it.
			assertEquals(List.of("Bob", "2019-12-31T23:59:58Z", "2021-06-07T08:09:10Z", "Eve"), texts(reopened));
			OPCPackage pkg = OPCPackage.open(file, PackageAccess.READ);
			List<PackagePart> thumbnails = pkg.getPartsByRelationshipType(PackageRelationshipTypes.THUMBNAIL);
			// Exactly one thumbnail relationship means the dropped image replaced any earlier one
			// instead of being added beside it.
			assertEquals(1, thumbnails.size());
			assertEquals("image/png", thumbnails.get(0).getContentType());
			assertArrayEquals(Files.readAllBytes(png.toPath()), thumbnails.get(0).getInputStream().readAllBytes());
			// revert closes the read-only package without writing anything.
			pkg.revert();
		}
	}

	@Test
	void aDateThatCannotBeParsedLeavesTheDocumentAsItWas() throws Exception {
		File file = document(new XSSFWorkbook(), "a.xlsx");
		// The whole file is captured so the check below is byte for byte, covering the creator
		// edit as well as the bad date.
		byte[] before = Files.readAllBytes(file.toPath());
		Main main = new Main();
		main.setFile(file.getPath());
		fields(main).get(0).setText("Bob");
		fields(main).get(2).setText("yesterday");
		// SAVE reports the failure in a modal dialog, which is closed here so the click returns.
		Timer closeDialogs = new Timer(200, e -> Arrays.stream(Window.getWindows()).filter(w -> w instanceof JDialog).forEach(Window::dispose));
		// Started before the click, since the click does not return while the dialog is open.
		closeDialogs.start();
		save(main).doClick();
		closeDialogs.stop();
		assertArrayEquals(before, Files.readAllBytes(file.toPath()));
	}

	@Test
	void otherFilesAreIgnoredAndSaveWithoutADocumentDoesNothing() throws Exception {
		File text = dir.resolve("a.txt").toFile();
		Files.writeString(text.toPath(), "text");
		Main main = new Main();
		drop(main.lblDragnDrop, text);
		assertEquals("Drag a pptx/xlsx/docx here", main.lblDragnDrop.getText());
		// No Modifier exists, so the SAVE click below has nothing to write.
		assertNull(main.modifier);
		fields(main).get(0).setText("Bob");
		save(main).doClick();
		assertEquals("text", Files.readString(text.toPath()));
	}

	@Test
	void aFileThatIsNoDocumentKeepsThePreviousValues() throws Exception {
		File file = document(new XWPFDocument(), "a.docx");
		File broken = dir.resolve("broken.docx").toFile();
		Files.writeString(broken.toPath(), "not a zip");
		Main main = new Main();
		main.setFile(file.getPath());
		// Kept to check identity after the failed load.
		Modifier loaded = main.modifier;
		main.setFile(broken.getPath());
		// assertSame proves the failed load neither cleared nor replaced the Modifier.
		assertSame(loaded, main.modifier);
		assertEquals(file.getName(), main.lblDragnDrop.getText());
		assertEquals("Ann", texts(main).get(0));
	}

	private File document(POIXMLDocument doc, String name) throws Exception {
		CoreProperties properties = doc.getProperties().getCoreProperties();
		properties.setCreator("Ann");
		properties.setCreated("2020-01-02T03:04:05Z");
		properties.setModified("2021-06-07T08:09:10Z");
		File file = dir.resolve(name).toFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			doc.write(out);
		}
		doc.close();
		return file;
	}

	/** Hands the file to the component's drop target as a drag from another program would. */
	private static void drop(Component target, File file) {
		// Overriding getTransferable, acceptDrop and dropComplete lets the drop run without a real
		// drag session; the point is the origin and the action is copy.
		target.getDropTarget().drop(new DropTargetDropEvent(target.getDropTarget().getDropTargetContext(), new Point(), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
			public Transferable getTransferable() {
				return new Transferable() {
					public DataFlavor[] getTransferDataFlavors() {
						return new DataFlavor[] { DataFlavor.javaFileListFlavor };
					}

					public boolean isDataFlavorSupported(DataFlavor flavor) {
						return flavor.isFlavorJavaFileListType();
					}

					public Object getTransferData(DataFlavor flavor) {
						return List.of(file);
					}
				};
			}

			// Left empty so nothing is passed on to the drop target context.
			public void acceptDrop(int dropAction) {
			}

			public void dropComplete(boolean success) {
			}
		});
	}

	/** The window's components of one type, in the order the window adds them. */
	private static <T> List<T> all(Main main, Class<T> type) {
		List<T> found = new ArrayList<>();
		// Only direct children of the content pane are searched; nested components are not found.
		for (Component c : main.getContentPane().getComponents())
			if (type.isInstance(c))
				found.add(type.cast(c));
		return found;
	}

	private static List<JTextField> fields(Main main) {
		return all(main, JTextField.class);
	}

	private static List<String> texts(Main main) {
		List<String> texts = new ArrayList<>();
		for (JTextField field : fields(main))
			texts.add(field.getText());
		return texts;
	}

	private static JButton save(Main main) {
		// The first button in content pane order is taken to be SAVE.
		return all(main, JButton.class).get(0);
	}
}
