// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.extension.tmx;

import android.content.res.AssetManager;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.andengine.extension.tmx.util.exception.TMXLoadException;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Reads a Tiled map (XML) from the assets: map size and tile size, map properties, layers (kept as
 * entities, tiles ignored) and object groups with their objects. Tilesets are not read. Any
 * failure, including a missing asset or a missing map attribute, is a TMXLoadException.
 */
public class TMXLoader {
	private final AssetManager mAssetManager;

	public TMXLoader(final AssetManager pAssetManager, final TextureManager pTextureManager, final TextureOptions pTextureOptions, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this.mAssetManager = pAssetManager;
	}

	public TMXTiledMap loadFromAsset(final String pAssetPath) throws TMXLoadException {
		try (InputStream in = this.mAssetManager.open(pAssetPath)) {
			return load(in);
		} catch (final TMXLoadException e) {
			throw e;
		} catch (final Exception e) {
			throw new TMXLoadException(e);
		}
	}

	private static TMXTiledMap load(final InputStream pInputStream) throws Exception {
		final DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		// Never fetch the DTD that older Tiled files name.
		builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
		final Element map = builder.parse(pInputStream).getDocumentElement();
		if (!"map".equals(map.getTagName())) {
			throw new TMXLoadException("Root element is <" + map.getTagName() + ">, not <map>");
		}
		final TMXTiledMap tiledMap = new TMXTiledMap(requiredInt(map, "width"), requiredInt(map, "height"), requiredInt(map, "tilewidth"), requiredInt(map, "tileheight"));
		for (final Element child : children(map)) {
			switch (child.getTagName()) {
			case "properties":
				for (final Element property : children(child, "property")) {
					tiledMap.getTMXTiledMapProperties().add(new TMXTiledMapProperty(property.getAttribute("name"), value(property)));
				}
				break;
			case "layer":
				final TMXLayer layer = new TMXLayer();
				layer.setVisible(!"0".equals(child.getAttribute("visible")));
				tiledMap.getTMXLayers().add(layer);
				break;
			case "objectgroup":
				// Only the group's objects are read; AndEngine's object group also keeps its name,
				// size and properties, which are dropped here.
				final TMXObjectGroup group = new TMXObjectGroup();
				for (final Element object : children(child, "object")) {
					group.getTMXObjects().add(readObject(object));
				}
				tiledMap.getTMXObjectGroups().add(group);
				break;
			default:
				break;
			}
		}
		return tiledMap;
	}

	private static TMXObject readObject(final Element pObject) throws TMXLoadException {
		final TMXObject object = new TMXObject(optionalInt(pObject, "x", 0), optionalInt(pObject, "y", 0), optionalInt(pObject, "width", 0), optionalInt(pObject, "height", 0));
		for (final Element child : children(pObject)) {
			switch (child.getTagName()) {
			case "properties":
				for (final Element property : children(child, "property")) {
					object.getTMXObjectProperties().add(new TMXObjectProperty(property.getAttribute("name"), value(property)));
				}
				break;
			case "polygon":
				object.setTMXPolygon(new TMXPolygon(points(child)));
				break;
			case "polyline":
				object.setTMXPolyline(new TMXPolyline(points(child)));
				break;
			default:
				break;
			}
		}
		return object;
	}

	/** "x,y x,y ..." relative to the object; decimals are truncated. */
	private static ArrayList<TMXPoint> points(final Element pElement) throws TMXLoadException {
		final ArrayList<TMXPoint> points = new ArrayList<>();
		final String text = pElement.getAttribute("points").trim();
		if (text.isEmpty()) {
			throw new TMXLoadException("<" + pElement.getTagName() + "> without points");
		}
		for (final String pair : text.split("\\s+")) {
			final String[] xy = pair.split(",");
			if (xy.length != 2) {
				throw new TMXLoadException("Bad point '" + pair + "' in <" + pElement.getTagName() + ">");
			}
			points.add(new TMXPoint((int) Float.parseFloat(xy[0]), (int) Float.parseFloat(xy[1])));
		}
		return points;
	}

	/** The value attribute, or the element's text (Tiled writes multi-line values that way). */
	private static String value(final Element pProperty) {
		// AndEngine requires the value attribute, so the text-content fallback exists only in this
		// stub.
		return pProperty.hasAttribute("value") ? pProperty.getAttribute("value") : pProperty.getTextContent();
	}

	private static int requiredInt(final Element pElement, final String pName) throws TMXLoadException {
		if (!pElement.hasAttribute(pName)) {
			throw new TMXLoadException("<" + pElement.getTagName() + "> has no '" + pName + "' attribute");
		}
		return optionalInt(pElement, pName, 0);
	}

	/** Tiled may write decimals: parsed as a float and truncated. */
	private static int optionalInt(final Element pElement, final String pName, final int pDefault) {
		// AndEngine parses these attributes as integers, so a decimal such as 12.5 fails there but
		// gives 12 here.
		return pElement.hasAttribute(pName) ? (int) Float.parseFloat(pElement.getAttribute(pName).trim()) : pDefault;
	}

	private static ArrayList<Element> children(final Element pParent) {
		return children(pParent, null);
	}

	private static ArrayList<Element> children(final Element pParent, final String pTagName) {
		final ArrayList<Element> elements = new ArrayList<>();
		for (Node node = pParent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE && (pTagName == null || pTagName.equals(((Element) node).getTagName()))) {
				elements.add((Element) node);
			}
		}
		return elements;
	}
}
