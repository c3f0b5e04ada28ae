/*
 * Loads the stored picture for a FourOptionFragment's question off the UI thread and shows it when
 * done. doInBackground queries the image cursor and sets hasImage. An SQLException or
 * DisplayableException is not thrown but returned as a DisplayableException result. onPostExecute
 * then runs on the UI thread and either decodes the blob into questionImage, picks a placeholder
 * for the current licence class, or shows the error. The cursor field carries the query result
 * from the background thread to the UI thread and is closed after display or on cancel.
 */
package com.solnovia.nztheorytest;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

class QuestionImageTask extends AsyncTask {

    final FourOptionFragment fragment;

    // cursor returned by database holding the question image
    Cursor cursor;

    // image present ?
    boolean hasImage = false;

    QuestionImageTask(FourOptionFragment fragment) {
        this.fragment = fragment;
    }

    protected DisplayableException loadQuestionData(Context... contexts) {

        // loads the question image
        try {

            cursor = fragment.database.getQuestionImage(fragment.questionId);

            // hasImage stays false for a null or empty cursor and for a null Image value, which
            // leads to the placeholder branch instead of decoding.
            if ((cursor != null) && (cursor.getCount() > 0))
                hasImage = (cursor.getBlob(cursor.getColumnIndex("Image")) != null);

        } catch (SQLException e) {
            return new DisplayableException(R.string.err_ACTIVITY_QUESTIONS,
                    e.getMessage());
        } catch (DisplayableException e) {
            return new DisplayableException(R.string.err_ACTIVITY_QUESTIONS,
                    e.getMessage());
        }

        return null;
    }

    protected void onQuestionLoaded(DisplayableException e) {

        // no errors
        if (e == null) {

            // perform appropriate action
            if (hasImage) {
                try {

                    // get the image byte array and set image on screen
                    byte[] imgByte = cursor.getBlob(cursor.getColumnIndex("Image"));
                    // An empty blob is skipped and leaves questionImage cleared. decodeByteArray
                    // returns null for bytes it cannot decode, and setting null also clears the
                    // view.
                    if (imgByte.length > 0) {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
                        fragment.questionImage.setImageBitmap(bitmap);
                    }

                } catch (Exception e1) {
                    // unable to parse image
                    new DisplayableException(R.string.err_ACTIVITY_CLASSES,
                            e1.getMessage()).show(fragment.getActivity());
                }

            } else {

                // blank image
                LicenceType eCurrentClass = fragment.database.getClassType();

                // set image depending on current class
                switch (eCurrentClass) {

                    // A licence class without a case here leaves questionImage cleared.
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

                }
            }

        } else {
            // custom exception
            e.show(fragment.getActivity());
        }

        // dispose cursor
        if ((cursor != null) && (cursor.isClosed() != true))
            cursor.close();
    }

    // AsyncTask Methods --------------------------------------------------------------------------
    @Override
    protected Object doInBackground(Object[] objects) {
        // The cast works because the fragment passes a Context[] to execute, and AsyncTask hands
        // that same array to doInBackground.
        return loadQuestionData((Context[]) objects);
    }

    @Override
    protected void onCancelled() {
        // A cancelled task never reaches onPostExecute, so in that case the cursor is closed here
        // instead.
        super.onCancelled();

        // dispose cursor
        if ((cursor != null) && (cursor.isClosed() != true))
            cursor.close();
    }

    @Override
    protected void onPostExecute(Object e) {
        onQuestionLoaded((DisplayableException) e);
    }

}
