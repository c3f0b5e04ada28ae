/*
 * Loads the picture for an OptionFragment's question without blocking the UI. On a worker thread,
 * doInBackground calls queryImage, which opens an image cursor for the owner's questionId and
 * records whether it holds a non-null Image blob. Then onPostExecute passes the result to
 * applyResult on the UI thread. That step decodes the blob into questionImage, sets a placeholder
 * for the database's licence class, or shows the error. The cursor field joins the two phases and
 * is closed after applyResult, or by onCancelled if the task is cancelled first.
 */
package com.solnovia.nztheorytest;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

class QuestionImageLoadTask extends AsyncTask {

    /**
     * Kept open across both phases because applyResult reads the blob a second time.
     */
    Cursor cursor;
    final OptionFragment owner;
    boolean hasImage = false;

    QuestionImageLoadTask(OptionFragment owner) {

        this.owner = owner;
    }

    /**
     * Returns null on success. An SQLException or DisplayableException becomes a new
     * DisplayableException carrying the questions error text. hasImage remains false for a null or
     * empty cursor.
     */
    protected DisplayableException queryImage(Context... params) {

        DisplayableException exception = null;

        try {

            cursor = this.owner.database.getQuestionImage(this.owner.questionId);

            if (cursor != null) {

                if (cursor.getCount() > 0)
                    hasImage = cursor.getBlob(cursor.getColumnIndex("Image")) != null;
            }

        } catch (SQLException e) {

            exception = new DisplayableException(R.string.err_ACTIVITY_QUESTIONS, e.getMessage());

        } catch (DisplayableException e) {

            exception = new DisplayableException(R.string.err_ACTIVITY_QUESTIONS, e.getMessage());
        }

        return exception;
    }

    protected void applyResult(DisplayableException result){

        if (result == null) {

            if (hasImage) {
                try {

                    final byte[] imageContents = cursor.getBlob(cursor.getColumnIndex("Image"));
                    // An empty blob leaves questionImage as it was.
                    if (imageContents.length > 0) {

                        Bitmap bitmap =  BitmapFactory.decodeByteArray(imageContents, 0, imageContents.length);
                        this.owner.questionImage.setImageBitmap(bitmap);
                    }

                } catch (Exception e) {
                    new DisplayableException(R.string.err_ACTIVITY_CLASSES, e.getMessage()).show(owner.getActivity());
                }
            }else {

                LicenceType licenceType = this.owner.database.getClassType();
                // Only Class1 to Class6 have placeholders; any other licence type sets nothing.
                switch (licenceType){

                    case eLT_Class1:
                        this.owner.questionImage.setImageResource(R.drawable.img_class1_noimage);
                        break;
                    case eLT_Class2:
                        this.owner.questionImage.setImageResource(R.drawable.img_class2_noimage);
                        break;
                    case eLT_Class3:
                        this.owner.questionImage.setImageResource(R.drawable.img_class3_noimage);
                        break;
                    case eLT_Class4:
                        this.owner.questionImage.setImageResource(R.drawable.img_class4_noimage);
                        break;
                    case eLT_Class5:
                        this.owner.questionImage.setImageResource(R.drawable.img_class5_noimage);
                        break;
                    case eLT_Class6:
                        this.owner.questionImage.setImageResource(R.drawable.img_class6_noimage);
                        break;
                }
            }

        }else{

            result.show(this.owner.getActivity());
        }

        if (cursor != null) {
            if (!cursor.isClosed())
                cursor.close();
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {

        return queryImage((Context[]) objects);
    }

    @Override
    protected void onCancelled() {

        // Closes the cursor here because a cancelled task never reaches onPostExecute or
        // applyResult.
        super.onCancelled();

        if (cursor != null) {
            if (!cursor.isClosed())
                cursor.close();
        }
    }

    @Override
    protected void onPostExecute(Object o) {

        applyResult((DisplayableException) o);
    }
}
