package com.almetix.iapprevision;

import android.content.Context;
import android.graphics.Typeface;

import java.io.IOException;

/**
 * 字体类，包含字体名称及Typeface字体
 */
public class iAppRevisionFont
{

	/**
	 * Unless a constructor sets them, the font falls back to this family name and the default
	 * typeface.
	 */
	private String familyName = "宋体";
	private Typeface typeface = Typeface.DEFAULT;

	public iAppRevisionFont()
	{
		super();
	}

	/**
	 * 初始化iAppRevisionFont。
	 * @param familyName 字体名称
	 * @param typeface Typeface字体
	 */
	public iAppRevisionFont(String familyName, Typeface typeface)
	{
		super();
		this.familyName = familyName;
		this.typeface = typeface;

	}

	/**
	 * 初始化iAppRevisionFont。
	 * @param familyName 字体名称
	 * @param filePath 字体包路径
	 */
	public iAppRevisionFont(String familyName, String filePath)
	{
		super();
		// The name is kept as given and is not checked against the font file.
		this.typeface = Typeface.createFromFile(filePath);
		this.familyName = familyName;
	}

	/**
	 * 初始化iAppRevisionFont。
	 * @param context 程序上下文
	 * @param familyName 字体名称
	 * @param assetPath asset路径
	 */
	public iAppRevisionFont(Context context, String familyName, String assetPath)
	{
		super();
		this.typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
		this.familyName = familyName;
	}

	/**
	 * 初始化本类，字体名称从字体文件的name表中读取，不可保证100%准确，使用时尽量使用指定字体名称的构造方法。
	 *
	 * @param filePath
	 *            字体包路径
	 * @throws IOException
	 *             若字体包读操作失败会抛异常
	 */
	public iAppRevisionFont(String filePath) throws IOException
	{
		super();

		this.typeface = Typeface.createFromFile(filePath);

		FontNameParser parser = new FontNameParser(filePath);
		// The name is read from the font's name table, using the full name first and then the
		// family name. It is null when the table has neither, or when the file is not a version
		// 1.0 font.
		this.familyName = parser.getFontName();
	}

	/**
	 * @return 获取字体名称
	 */
	public String getFamilyName()
	{
		return familyName;
	}

	/**
	 * 设置字体名称
	 *
	 * @param familyName
	 *            字体名称
	 */
	public void setFamilyName(String familyName)
	{
		this.familyName = familyName;
	}

	/**
	 * @return 获取字体
	 */
	public Typeface getTypeFace()
	{
		return typeface;
	}

	/**
	 * 设置一个Typeface字体
	 *
	 * @param typeface
	 */
	public void setTypeFace(Typeface typeface)
	{
		this.typeface = typeface;
	}

}
