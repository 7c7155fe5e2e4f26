/*
 * Plain holder for one index group: a title, a sort letter read by EntryComparator, and a list of
 * strings.
 */
package com.lorvelia.wireless.designroot.ui.designer.adapters;

import java.util.List;

public class IndexEntry
{

	private String title;

	/**
	 * Sort key for EntryComparator, where "@" and "#" get fixed places.
	 */
	private String letter;

	public List<String> items;

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getLetter()
	{
		return letter;
	}

	public void setLetter(String letter)
	{
		this.letter = letter;
	}

	/**
	 * Stores the given list itself, not a copy.
	 */
	public void setItems(List<String> items)
	{
		this.items = items;
	}

}
