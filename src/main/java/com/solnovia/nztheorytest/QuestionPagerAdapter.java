package com.solnovia.nztheorytest;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;

/**
 * Pages over one question cursor and wraps positions by modulo, so scrolling appears endless.
 */
public class QuestionPagerAdapter extends android.support.v13.app.FragmentStatePagerAdapter
{
	Cursor cursor;
	QuestionDatabase database;
	String title;
	Boolean autoMoveNext;
	Context context;

	public QuestionPagerAdapter(FragmentManager fm, Context context, QuestionDatabase qdb, boolean autoNext)
	{
		super(fm);
		this.context = context;
		autoMoveNext = autoNext;
		database = qdb;
		// If loading fails, the error dialog is shown and cursor stays null. The methods below
		// check for this.
		try
		{
			cursor = database.getQuestionsCursor();
		}
		catch (DisplayableException e)
		{
			e.show(context);
		}
	}

	/**
	 * Returns a fixed 100000 whatever the row count. The position methods below wrap any index by
	 * modulo.
	 */
	@Override
	public int getCount()
	{
		return 100000;
	}

	public int getQuestionCount()
	{
		return database.getResultTotal();
	}

	/**
	 * For example, 40 questions give 4000.
	 */
	public int getVirtualCount()
	{
		return database.getResultTotal() * 100;
	}

	public String getQuestionSubType(int position) throws DisplayableException
	{
		String sTemp = "";
		try
		{
			// The modulo below divides by the row count, so zero questions throw
			// ArithmeticException. With 40 rows, position 250 reads row 10.
			if (cursor != null)
			{
				// Mathematical bit for infinite scrolling
				int adapterPos = position % getQuestionCount();

				if (cursor.moveToPosition(adapterPos))
				{
					int iCol = cursor.getColumnIndex("QuestionSubType");
					sTemp = cursor.getString(iCol);
				}
			}
		}
		catch (SQLiteException e)
		{
			throw new DisplayableException(R.string.err_DATABASE_READ_EXCEPTION, e.getMessage());
		}

		return sTemp;
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		// Only set title if cursor can be positioned to record
		int adapterPos = position % getQuestionCount();
		// Without a cursor, or if the move fails, the title from the previous call is returned
		// unchanged.
		if (cursor != null && cursor.moveToPosition(adapterPos))
		{
			title = "";
			int iCol = cursor.getColumnIndex("QuestionCode");
			// The code is padded with a space on each side. A null code leaves the title empty.
			if (cursor.getString(iCol) != null)
			{
				title = " " + cursor.getString(iCol) + " ";
			}
		}

		return title;
	}

	@Override
	public Fragment getItem(int position)
	{
		// If the row cannot be reached, both values stay 0. No case matches, so a blank page is
		// returned.
		long pkQuestion = 0;
		int layoutType = 0;
		Bundle args = new Bundle();

		// Mathematical bit for infinite scrolling
		int adapterPos = position % getQuestionCount();

		// The pager cannot hold a null page, so a blank one stands until a layout type below matches.
		Fragment frag = new Fragment();

		try
		{
			if (cursor != null && cursor.moveToPosition(adapterPos))
			{
				int iCol = cursor.getColumnIndex("pk_Question");
				pkQuestion = cursor.getLong(iCol);

				iCol = cursor.getColumnIndex("fk_QuestionLayoutType");
				layoutType = cursor.getInt(iCol);
			}
		}
		catch (SQLException e)
		{
			// A read failure is shown, and the page is left blank.
			new DisplayableException(R.string.err_DATABASE_READ_EXCEPTION, e.getMessage()).show(context);
			return frag;
		}

		args.putBoolean("AutoMoveNext", autoMoveNext);
		// Layout types 1 to 7 choose the fragment. Types 3 and 7 pass the id as "pk_Question",
		// which QuestionFragment and BuyFragment read. The others use "pkQuestion", and type 6
		// gets no id. Any other type returns the blank page.
		switch (layoutType)
		{
			case 1:
				args.putLong("pkQuestion", pkQuestion);
				frag = new OptionFragment();
				frag.setArguments(args);
				break;
			case 2:
				args.putLong("pkQuestion", pkQuestion);
				frag = new OptionYesNoFragment();
				frag.setArguments(args);
				break;
			case 3:
				args.putLong("pk_Question", pkQuestion);
				frag = new QuestionFragment();
				frag.setArguments(args);
				break;
			case 4:
				args.putLong("pkQuestion", pkQuestion);
				frag = new FourOptionFragment();
				frag.setArguments(args);
				break;
			case 5:
				args.putLong("pkQuestion", pkQuestion);
				frag = new YesNoFragment();
				frag.setArguments(args);
				break;
			case 6:
				frag = new AdvertFragment();
				frag.setArguments(args);
				break;
			case 7:
				args.putLong("pk_Question", pkQuestion);
				frag = new BuyFragment();
				frag.setArguments(args);
				break;
		}

		return frag;
	}
}
