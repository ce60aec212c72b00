package guitest;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import org.apache.poi.openxml4j.opc.ContentTypes;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.openxml4j.opc.PackageAccess;
import org.apache.poi.openxml4j.opc.PackagePart;
import org.apache.poi.openxml4j.opc.PackagePartName;
import org.apache.poi.openxml4j.opc.PackageProperties;
import org.apache.poi.openxml4j.opc.PackageRelationship;
import org.apache.poi.openxml4j.opc.PackageRelationshipTypes;
import org.apache.poi.openxml4j.opc.PackagingURIHelper;
import org.apache.poi.openxml4j.opc.TargetMode;
import org.apache.poi.openxml4j.opc.internal.PackagePropertiesPart;

/**
 * Reads and writes the core properties (and the thumbnail) of a .pptx, .xlsx or .docx document.
 * Dates are given as the document's own text form, for example 2026-12-17T09:30:00Z.
 */
public class Modifier {

	public String creator;
	public String dateCreated;
	public String lastModified;
	public String lastModifiedBy;
	private File file;

	public Modifier(File file) throws Exception {
		this.file = file;
		OPCPackage pkg = OPCPackage.open(file, PackageAccess.READ);
		try {
			PackagePropertiesPart properties = (PackagePropertiesPart) pkg.getPackageProperties();
			creator = properties.getCreatorProperty().orElse("");
			dateCreated = properties.getCreatedPropertyString();
			lastModified = properties.getModifiedPropertyString();
			lastModifiedBy = properties.getLastModifiedByProperty().orElse("");
		} finally {
			pkg.revert();
		}
	}

	/**
	 * Writes the four fields into the document and, when thumbnail isn't null, stores that image
	 * as the document's thumbnail in place of any earlier one. Nothing is written if this throws.
	 */
	public void save(File thumbnail) throws Exception {
		OPCPackage pkg = OPCPackage.open(file, PackageAccess.READ_WRITE);
		try {
			PackageProperties properties = pkg.getPackageProperties();
			properties.setCreatorProperty(creator);
			properties.setCreatedProperty(dateCreated);
			properties.setModifiedProperty(lastModified);
			properties.setLastModifiedByProperty(lastModifiedBy);
			if (thumbnail != null) {
				for (PackageRelationship old : pkg.getRelationshipsByType(PackageRelationshipTypes.THUMBNAIL)) {
					pkg.removePart(pkg.getPart(old));
					pkg.removeRelationship(old.getId());
				}
				String name = thumbnail.getName();
				PackagePartName partName = PackagingURIHelper.createPartName("/docProps/thumbnail"
						+ name.substring(name.lastIndexOf('.')).toLowerCase());
				PackagePart part = pkg.createPart(partName, ContentTypes.getContentTypeFromFileExtension(name));
				pkg.addRelationship(partName, TargetMode.INTERNAL, PackageRelationshipTypes.THUMBNAIL);
				// The part takes its bytes only when the stream is closed.
				try (OutputStream out = part.getOutputStream()) {
					Files.copy(thumbnail.toPath(), out);
				}
			}
			pkg.close();
		} catch (Exception e) {
			pkg.revert();
			throw e;
		}
	}

}
