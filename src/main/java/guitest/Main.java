/*
 * Builds a borderless Swing window for editing four document properties (creator, date created,
 * last modified, last modified by) of a dropped .pptx, .xlsx or .docx file. Dropping a file on the
 * top label calls setFile, which builds a Modifier and copies its four values into the text
 * fields. SAVE copies the field text back into that Modifier and calls save with whatever file was
 * dropped on the thumbnail label. The static point is shared by the press and drag listeners so
 * the window can be moved by its top strip.
 */
package guitest;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class Main extends JFrame {

	private JPanel contentPane;
	public static String typed = "";
	/**
	 * Set to true in main once the frame is constructed, just before it is shown.
	 */
	public static boolean running = false;
	JLabel lblDragnDrop;
	/**
	 * Stays null until setFile first builds a Modifier successfully; SAVE does nothing while it is
	 * null.
	 */
	Modifier modifier;
	/**
	 * Null until a file is dropped on the thumbnail label, and passed to save as it stands, so
	 * save receives null if nothing was dropped.
	 */
	File powerPointThumbnail;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Builds and shows the frame on the event dispatch thread, where Swing components are
		// meant to be created.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					Main frame = new Main();
					running = true;
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Holds the mouse-press position in frame coordinates, which the drag listener needs for its
	 * offset.
	 */
	private static Point point = new Point();
	public File file;
	private JTextField txtCreator;
	private JTextField txtDateCreated;
	private JTextField txtLastModified;
	private JTextField txtLastModifiedBy;

	/**
	 * Create the frame.
	 */
	public Main() {
		
		try {
			// Runs before any component is created so that all of them use the system look and
			// feel; on failure the default look and feel stays and construction continues.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		setBounds(0, 0, 500, 368);
		// Centres horizontally and places the top 150 px above the screen's middle, e.g. on
		// 1920x1080 the frame goes to (960-250, 540-150) = (710, 390).
		setLocation((int) (Toolkit.getDefaultToolkit().getScreenSize()
				.getWidth() / 2 - 250), (int) (Toolkit.getDefaultToolkit()
				.getScreenSize().getHeight() / 2 - 150));
		setType(Type.NORMAL);

		contentPane = new JPanel();
		contentPane.setBackground(Color.DARK_GRAY);

		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		
		
		
		addMouseListener(new MouseAdapter() {
			public void mousePressed(final MouseEvent e) {
				point.x = e.getX();
				point.y = e.getY();
			}
		});

		addMouseMotionListener(new MouseMotionAdapter() {

			public void mouseDragged(final MouseEvent e) {

				// Moves the frame by the mouse offset from the press point; e.g. a press at
				// (100,10), a drag event at (130,12) and a frame at (200,300) give a new location
				// of (230,302). The point.y < 25 test matches the top strip that ends at the red
				// line.
				Point p = getLocation();

				// only drag the undecorated window by its title bar
				if (((e.getModifiersEx() & MouseEvent.BUTTON1_DOWN_MASK) != 0 || e.getButton() == MouseEvent.BUTTON1) && point.y < 25)
						setLocation(p.x + e.getX() - point.x, p.y + e.getY() - point.y);
			
			}
		});

		

		// With no layout manager, each component keeps the absolute pixel bounds set below, inside
		// the 500x368 frame.
		contentPane.setLayout(null);

		JPanel _splitter = new JPanel();
		// A 1 px red line at y = 25 marks the bottom of the strip that can be dragged.
		_splitter.setBounds(0, 25, 500, 1);
		_splitter.setBackground(Color.RED);
		contentPane.add(_splitter);

		JLabel _close = new JLabel();
		_close.setBounds(476, 1, 22, 22);
		_close.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Ends the JVM at once with status 0; unsaved edits are not kept.
				System.exit(0);
			}
		});

		_close.setIcon(new ImageIcon(Main.class.getResource("/res/close.png")));
		contentPane.add(_close);

		JLabel _icon = new JLabel("");
		_icon.setIcon(new ImageIcon(Main.class.getResource("/res/vllt.gif")));
		_icon.setBounds(2, 1, 22, 22);
		contentPane.add(_icon);

		JLabel _title = new JLabel("Microsoft ist toll");
		_title.setForeground(Color.GREEN);
		_title.setFont(new Font("Tahoma", Font.PLAIN, 14));
		_title.setBounds(28, 1, 195, 22);
		contentPane.add(_title);
		
		JLabel lblCreator = new JLabel("Creator");
		lblCreator.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblCreator.setForeground(Color.ORANGE);
		lblCreator.setBounds(10, 90, 480, 14);
		contentPane.add(lblCreator);
		
		txtCreator = new JTextField();
		txtCreator.setBounds(10, 115, 480, 20);
		contentPane.add(txtCreator);
		txtCreator.setColumns(10);
		
		lblDragnDrop = new JLabel("Drag a pptx/xlsx/docx here");
		lblDragnDrop.setFont(new Font("Tahoma", Font.BOLD, 16));
		lblDragnDrop.setForeground(Color.ORANGE);
		lblDragnDrop.setHorizontalAlignment(SwingConstants.CENTER);
		lblDragnDrop.setBorder(new LineBorder(Color.RED));
		lblDragnDrop.setBounds(10, 37, 480, 42);
		contentPane.add(lblDragnDrop);
		
		new DropTarget(lblDragnDrop, new DropTargetListener() {
            public void dragEnter(DropTargetDragEvent dtde) {
            }
 
            public void dragOver(DropTargetDragEvent dtde) {
            }
 
            public void drop(DropTargetDropEvent dtde) {
            	try {
            		Transferable tr = dtde.getTransferable();
            		DataFlavor[] flavors = tr.getTransferDataFlavors();
            		// Acts on the file-list flavor; only the first dropped file is used, and its
            		// extension is compared in lower case, so "Deck.PPTX" is loaded while other
            		// types are accepted but ignored.
            		for (int i = 0; i < flavors.length; i++) {
            			if (flavors[i].isFlavorJavaFileListType()) {
            				dtde.acceptDrop(dtde.getDropAction());
            				@SuppressWarnings("unchecked")
							List<File> files = (List<File>) tr.getTransferData(flavors[i]);
            				if(files.get(0).getName().toLowerCase().endsWith(".pptx") || files.get(0).getName().toLowerCase().endsWith(".xlsx") || files.get(0).getName().toLowerCase().endsWith(".docx"))
            					setFile(files.get(0).getAbsolutePath());
            				dtde.dropComplete(true);
            			}
            		}
            		
            		// The normal path returns here, so rejectDrop runs only after an exception has
            		// been caught and printed, e.g. an empty file list failing at get(0).
            		return;
            	} catch (Throwable t) { t.printStackTrace(); }
            	dtde.rejectDrop();
            }
 
            public void dropActionChanged(DropTargetDragEvent dtde) {
            }
 
            public void dragExit(DropTargetEvent dte) {
            }
        });
		
		JLabel lblDateCreated = new JLabel("Date Created");
		lblDateCreated.setForeground(Color.ORANGE);
		lblDateCreated.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblDateCreated.setBounds(10, 146, 480, 14);
		contentPane.add(lblDateCreated);
		
		txtDateCreated = new JTextField();
		txtDateCreated.setColumns(10);
		txtDateCreated.setBounds(10, 171, 480, 20);
		contentPane.add(txtDateCreated);
		
		JLabel lblLastChanged = new JLabel("Last Modified");
		lblLastChanged.setForeground(Color.ORANGE);
		lblLastChanged.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblLastChanged.setBounds(10, 202, 480, 14);
		contentPane.add(lblLastChanged);
		
		txtLastModified = new JTextField();
		txtLastModified.setColumns(10);
		txtLastModified.setBounds(10, 227, 480, 20);
		contentPane.add(txtLastModified);
		
		JLabel lblLastModifiedBy = new JLabel("Last Modified By");
		lblLastModifiedBy.setForeground(Color.ORANGE);
		lblLastModifiedBy.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblLastModifiedBy.setBounds(10, 258, 480, 14);
		contentPane.add(lblLastModifiedBy);
		
		txtLastModifiedBy = new JTextField();
		txtLastModifiedBy.setColumns(10);
		txtLastModifiedBy.setBounds(10, 283, 480, 20);
		contentPane.add(txtLastModifiedBy);
		
		JLabel lblPowerpointThumbnail = new JLabel("PowerPoint Thumbnail");
		lblPowerpointThumbnail.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblPowerpointThumbnail.setForeground(Color.ORANGE);
		lblPowerpointThumbnail.setHorizontalAlignment(SwingConstants.CENTER);
		lblPowerpointThumbnail.setBorder(new LineBorder(Color.RED));
		lblPowerpointThumbnail.setBounds(10, 314, 173, 43);
		contentPane.add(lblPowerpointThumbnail);
		
		new DropTarget(lblPowerpointThumbnail, new DropTargetListener() {
            public void dragEnter(DropTargetDragEvent dtde) {
            }
 
            public void dragOver(DropTargetDragEvent dtde) {
            }
 
            public void drop(DropTargetDropEvent dtde) {
            	try {
            		Transferable tr = dtde.getTransferable();
            		DataFlavor[] flavors = tr.getTransferDataFlavors();
            		for (int i = 0; i < flavors.length; i++) {
            			if (flavors[i].isFlavorJavaFileListType()) {
            				dtde.acceptDrop(dtde.getDropAction());
            				@SuppressWarnings("unchecked")
							List<File> files = (List<File>) tr.getTransferData(flavors[i]);
            					// Any file type is taken as the thumbnail, first file only, and
            					// the label shows its name.
            					powerPointThumbnail = files.get(0);
            					lblPowerpointThumbnail.setText(powerPointThumbnail.getName());
            				dtde.dropComplete(true);
            			}
            		}
            		
            		return;
            	} catch (Throwable t) { t.printStackTrace(); }
            	dtde.rejectDrop();
            }
 
            public void dropActionChanged(DropTargetDragEvent dtde) {
            }
 
            public void dragExit(DropTargetEvent dte) {
            }
        });
		
		JButton btnSave = new JButton("SAVE");
		btnSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(modifier != null){
					try {
						// Field text is copied into the Modifier just before save, so edits made
						// in the fields are what get written; an empty field gives an empty
						// string.
						modifier.creator = txtCreator.getText();
						modifier.dateCreated = txtDateCreated.getText();
						modifier.lastModified = txtLastModified.getText();
						modifier.lastModifiedBy = txtLastModifiedBy.getText();
						modifier.save(powerPointThumbnail);
						
						
						
					} catch (Exception e1) {
						e1.printStackTrace();
						// The exception message is shown in an error dialog centred on this frame.
						JOptionPane.showMessageDialog(Main.this, e1.getMessage(), "SAVE failed", JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		});
		btnSave.setBounds(317, 314, 173, 43);
		contentPane.add(btnSave);
		
		setIconImage(new ImageIcon(Main.class.getResource("/res/taskicon.png")).getImage());

		// Must happen before the frame becomes displayable, which is why it is in the constructor
		// and runs before setVisible in main.
		setUndecorated(true);
	}

	/**
	 * The label is updated only once the Modifier is built. If the constructor throws, the label,
	 * modifier and the text fields keep the previous document.
	 */
	public void setFile(String s) {
		// Unlike the label and fields, file is replaced before the try, so it names the new path
		// even when building the Modifier fails.
		file = new File(s);
		
		try {
			modifier = new Modifier(file);
			lblDragnDrop.setText(file.getName());
			// The fields take the values the new Modifier read from the document, replacing any
			// unsaved edits.
			txtCreator.setText(modifier.creator);
			txtDateCreated.setText(modifier.dateCreated);
			txtLastModified.setText(modifier.lastModified);
			txtLastModifiedBy.setText(modifier.lastModifiedBy);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
