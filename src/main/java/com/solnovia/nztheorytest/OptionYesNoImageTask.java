/*
 * Loads a question's picture off the UI thread: doInBackground queries the image row and notes
 * whether the Image column holds data. onPostExecute then runs on the UI thread and decodes it
 * into the fragment's image view, or falls back to a placeholder chosen by the database's licence
 * class. The cursor field carries the query result between the two threads and is closed by
 * whichever of showResult or onCancelled ends the task. Database errors are returned, not thrown,
 * and shown on completion.
 */
package com.solnovia.nztheorytest;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

class OptionYesNoImageTask extends AsyncTask<Context,Void,DisplayableException>
{
    final OptionYesNoFragment fragment;
    boolean hasImage;
    Cursor cursor;

    OptionYesNoImageTask(OptionYesNoFragment fragment)
    {
        this.fragment = fragment;
        hasImage = false;
    }

    /**
     * Runs on the background thread; a null or empty cursor leaves hasImage false, which later
     * selects the placeholder.
     */
    protected DisplayableException queryQuestion(Context... contexts)
    {
        DisplayableException ex = null;

        try
        {
            cursor = fragment.database.getQuestionImage(fragment.questionId);
            if ((cursor != null) && (cursor.getCount() > 0))
            {
                hasImage = (cursor.getBlob(cursor.getColumnIndex("Image")) != null);
            }
        }
        catch (SQLException sqle)
        {
            // Both failure kinds are rewrapped under the questions-screen error message so
            // showResult can display them.
            ex = new DisplayableException(R.string.err_ACTIVITY_QUESTIONS, sqle.getMessage());
        }
        catch (DisplayableException d)
        {
            ex = new DisplayableException(R.string.err_ACTIVITY_QUESTIONS, d.getMessage());
        }

        return ex;
    }

    protected void showResult(DisplayableException ex)
    {
        if (ex == null)
        {
            if (hasImage)
            {
                try
                {
                    // The blob is read again here rather than kept from the background step; an
                    // empty blob leaves the view blank.
                    byte[] decodedBytes = cursor.getBlob(cursor.getColumnIndex("Image"));
                    if (decodedBytes.length > 0)
                    {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                        fragment.questionImage.setImageBitmap(bitmap);
                    }
                }
                catch (Exception e)
                {
                    // Decoding failures are shown to the user rather than crashing the UI thread.
                    new DisplayableException(R.string.err_ACTIVITY_CLASSES, e.getMessage()).show(fragment.getActivity());
                }
            }
            else
            {
                LicenceType licenceType = fragment.database.getClassType();
                // Each licence class has its own placeholder; an unrecognised class leaves the
                // view cleared as it was set when the fragment was created.
                switch (licenceType)
                {
                    case eLT_Class1:
                        fragment.questionImage.setImageResource(R.drawable.img_class1_noimage);
                        break;
                    case eLT_Class2:
                        fragment.questionImage.setImageResource(R.drawable.img_class2_noimage);
                        break;
                    case eLT_Class3:
                        fragment.questionImage.setImageResource(R.drawable.img_class3_noimage);
                        break;
                    case eLT_Class4:
                        fragment.questionImage.setImageResource(R.drawable.img_class4_noimage);
                        break;
                    case eLT_Class5:
                        fragment.questionImage.setImageResource(R.drawable.img_class5_noimage);
                        break;
                    case eLT_Class6:
                        fragment.questionImage.setImageResource(R.drawable.img_class6_noimage);
                        break;
                    default:
                        // Unknown class type!
                        break;
                }
            }
        }
        else
        {
            ex.show(fragment.getActivity());
        }

        // Also reached after an error, when a cursor may still be open.
        if ((cursor != null) && (!cursor.isClosed()))
        {
            cursor.close();
        }
    }

    @Override
    protected DisplayableException doInBackground(Context... params)
    {
        return queryQuestion(params);
    }

    @Override
    protected void onPostExecute(DisplayableException ex)
    {
        showResult(ex);
    }

    @Override
    protected void onCancelled()
    {
        // After cancel, AsyncTask skips onPostExecute, so the cursor must be closed here instead.
        super.onCancelled();

        if ((cursor != null) && (!cursor.isClosed()))
        {
            cursor.close();
        }
    }
}
