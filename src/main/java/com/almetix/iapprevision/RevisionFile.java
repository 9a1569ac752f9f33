/*
 * Pairs a revision SVG file with its name and a content string that stays null until setContent is
 * called.
 */
package com.almetix.iapprevision;

import java.io.File;

/**
 * 修订svg文件
 */
class RevisionFile
{
	private File file;
	private String name;
	private String content;

	public RevisionFile(File file, String name)
	{
		super();
		this.file = file;
		this.name = name;
	}


	public String getContent()
	{
		return content;
	}

	public File getFile()
	{
		return file;
	}


	public void setContent(String content)
	{
		this.content = content;
	}

	public String getName()
	{
		return name;
	}

}
