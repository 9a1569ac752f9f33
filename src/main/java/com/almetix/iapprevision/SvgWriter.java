/*
 * Builds SVG markup as StringBuilders from revision data: a header, a kg metadata tag with the
 * closing tag, paths and circles from pen points, one-pixel rects from a bitmap, and text elements
 * from measured lines. Each method returns a fragment and none writes a file. writeSvgHeader opens
 * the root svg element and writeSvgDocument closes it, so the other fragments belong between them.
 */
package com.almetix.iapprevision;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import com.almetix.kinggridsign.Point;

import java.util.List;

/**
 * svg文件生成
 */
class SvgWriter {
	/**
	 * 写入svg头，坐标及画布区域
	 * 
	 * @param real
	 * @return
	 */
	public StringBuilder writeSvgHeader(RectF real) {
		// Width and height come from real.right and real.bottom + 1, not from the rectangle's
		// size. For example, real (0, 0, 300, 199) gives width 300 and height 200. The viewBox
		// uses the same four numbers.
		return new StringBuilder().append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + "")
				.append("<svg version=\"1.1\" xmlns=\"http://www.w3.org/2000/svg\" x=\"" + real.left + "\" y=\""
						+ real.top + "\" width=\"" + real.right + "\" height=\"" + (real.bottom + 1) + "\" ")
				.append("viewBox=\"").append(real.left).append(" ").append(real.top).append(" ").append(real.right)
				.append(" ").append(real.bottom + 1).append("\" ").append(">\n");
	}

	/**
	 * 写入kg标签
	 * 
	 * @param user
	 * @param real
	 * @param platform
	 * @param text
	 * @param textUser
	 * @param textTime
	 * @param density
	 * @return
	 */
	public StringBuilder writeKgTag(String user, RectF real, String platform, String text, String textUser,
			String textTime, String density) {
		// text arrives already XML-escaped (iAppRevisionView.getWordTotalLineText escapes it in
		// total_text); user, platform, textUser and textTime are written as given, so a quote in
		// one of them still ends its attribute early.
		return new StringBuilder().append("<kg").append(" ").append("user=\"").append(user).append("\" ")
				.append("areaRect=\"").append(real.left).append(",").append(real.top).append(",").append(real.right)
				.append(",").append(real.bottom + 1).append("\" ").append("platform=\"").append(platform).append("\" ")
				.append("text=\"").append(text).append("\" ").append("textUser=\"").append(textUser).append("\" ")
				.append("textTime=\"").append(textTime).append("\" ").append("density=\"").append(density).append("\" ")
				.append("/>\n");
	}

	/**
	 * Emits the kg tag followed by the closing svg tag, with no header.
	 */
	public StringBuilder writeSvgDocument(String user, RectF real, String platform, String text, String textUser,
			String textTime, String density) {
		return new StringBuilder().append(writeKgTag(user, real, platform, text, textUser, textTime, density))
				.append("</svg>");
	}

	private String toHexColor(int val) {
		String red = Integer.toHexString(val);
		if (red.length() < 2)
			red = '0' + red;
		String green = Integer.toHexString(val);
		if (green.length() < 2)
			green = '0' + green;
		String blue = Integer.toHexString(val);
		if (blue.length() < 2)
			blue = '0' + blue;
		return '#' + red + green + blue;
	}

	/**
	 * 画笔生成svg path数据
	 * @param points
	 * @return
	 */
	public StringBuilder writePath(Point[] points) {
		StringBuilder path = new StringBuilder();
		// Walks points from last to first. A point with state 0 or 5 opens a new path with stroke
		// width twice its radius and a move to that point, and each point adds a line segment.
		// When the next point down has state -1, the path is closed and that point is skipped.
		// Index 0 is only read as p1.
		for (int i = points.length - 1; i > 0; --i) {
			Point p0 = points[i];
			Point p1 = points[i - 1];
			float strokeWidth = p0.getRadius() * 2;
			// Drops the first two hex digits, the alpha byte of an opaque ARGB color, e.g.
			// 0xFF3366CC gives #3366cc.
			String color = '#' + Integer.toHexString(p0.getColor()).substring(2);
			if (p0.getState() == 0 || p0.getState() == 5) {
				path.append("<path stroke=\"" + color + "\" fill=\"none\" stroke-width = \"" + strokeWidth + "\"\n d=\"");
				path.append("M").append(p0.getX()).append(",").append(p0.getY());
			}
			path.append(" ").append("L").append(p0.getX()).append(",").append(p0.getY());
			if (p1.getState() == -1) {
				path.append("\"/>\n");
				--i;
			}
		}
		return path;
	}

	/**
	 * 画笔生成svg circle标签
	 *
	 * @param points 点数据
	 * @return
	 */
	public StringBuilder writeCircles(Point[] points, float offset[], RectF clip, float scale) {
		StringBuilder circles = new StringBuilder();
		for (int i = points.length - 1; i > 0; --i) {
			Point p0 = points[i];
			String color = '#' + Integer.toHexString(p0.getColor()).substring(2);
			// Each point is shifted by offset, moved into clip's coordinates and scaled; e.g. x
			// 50, offset 10, clip.left 20 and scale 2 give cx 80. The radius is scaled too.
			circles.append("<circle cx=\""+((p0.getX() + offset[0] - clip.left) *scale) + "\" cy=\"" + ((p0.getY() + offset[1] - clip.top)*scale)
					+ "\" r=\"" + p0.getRadius() * scale + "\" fill=\"" + color + "\" />\n");
		}
		return circles;
	}

	/**
	 * 位图生成svg rect标签
	 *
	 * @param bitmap
	 * @param originX
	 * @param originY
	 * @return
	 */
	public StringBuilder writeBitmapPixels(Bitmap bitmap, float originX, float originY, boolean isStamp) {
		final StringBuilder rects = new StringBuilder();
		final int width = bitmap.getWidth();
		final int height = bitmap.getHeight();
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++) {
				int pixel = bitmap.getPixel(x, y);
				int alpha = Color.alpha(pixel);
				// Fully transparent pixels are skipped, so one 1x1 rect is written per visible
				// pixel, at its position plus the truncated origin.
				if (alpha != 0) {
					rects.append(writeRect(x + (int) originX, y + (int) originY, toRgbHex(pixel), alpha, isStamp));
				}
			}
		return rects;
	}

	/**
	 * 写入 rect 标签
	 *
	 * @return
	 */
	private StringBuilder writeRect(int x, int y, String fillHex, int alpha, boolean isStamp) {
		StringBuilder rect = new StringBuilder();
		rect.append("<rect width=\"1\" height=\"1\" x=\"").append(x).append("\" y=\"").append(y).append("\" ");
		rect.append("style=\"fill:#").append(fillHex);
		// Opacity is written only below full alpha, e.g. alpha 128 gives 128 / 255 ≈ 0.502.
		if (alpha < 255) {
			double opacity = alpha / 255.0;
			rect.append(";fill-opacity:").append(opacity);
		}
		rect.append(";\" ");
		if (isStamp) {
			rect.append("isStamp=\"true\"");
		}
		rect.append(" />\n");
		return rect;
	}

	private String toRgbHex(int pixel) {
		// Two lowercase hex digits per channel; alpha is left out because writeRect writes it
		// separately.
		return String.format("%02x%02x%02x", Color.red(pixel), Color.green(pixel), Color.blue(pixel));
	}

	/**
	 * 画笔生成svg text标签
	 *
	 * @return
	 */
	public StringBuilder writeText(List<EditTextLineInfo> infos, float x, float y, float offsetX, float groupOffsetY) {
		// An empty list gives empty text.
		if (infos == null)
			return null;
		// A null list gives null rather than an empty builder.
		if (infos.isEmpty())
			return new StringBuilder();
		// Font size, color and family come from the first line and apply to every line.
		final float defFontSize = infos.get(0).getTextSize();
		final int color = infos.get(0).getTextColor();
		final String fontName = infos.get(0).getTextFamilyName();

		final StringBuilder text = new StringBuilder();
		final String strColor = '#' + Integer.toHexString(color).substring(2);
		// Several lines become one text element with a tspan per line at x and baseline + y. A
		// single line puts those coordinates on the text element itself. Both forms are shifted by
		// offsetX and groupOffsetY.
		if (infos.size() > 1) {
			text.append("<text fill=\"" + strColor + "\" font-family=\"" + fontName + "\" font-size=\"" + defFontSize
					+ "\" transform=\"translate(" + offsetX + "," + groupOffsetY + ")\" xml:space=\"preserve\" >\n");
			for (int i = 0; i < infos.size(); i++) {
				EditTextLineInfo info = infos.get(i);
				text.append("<tspan x=\"" + x + "\" y=\"" + (info.getBaseline() + y) + "\">");
				text.append(escapeXml(info.getText()));
				text.append("</tspan>\n");
			}
			text.append("</text>\n");
		} else if (infos.size() == 1) {
			String tspan = infos.get(0).getText();
			text.append("<text fill=\"" + strColor + "\" x=\"" + x + "\" y=\"" + (y + infos.get(0).getBaseline())
					+ "\" font-family=\"" + infos.get(0).getTextFamilyName() + "\" font-size=\"" + defFontSize
					+ "\" transform=\"translate(" + offsetX + "," + groupOffsetY + ")\" xml:space=\"preserve\" >");
			text.append(escapeXml(tspan));
			text.append("\n</text>\n");
		}
		return text;
	}

	static String escapeXml(String s) {
		if (s == null)
			return s;
		// Ampersands are replaced first so the entities added after them are not escaped twice;
		// e.g. a<b & c becomes a&lt;b &amp; c. Quotes stay as they are.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
