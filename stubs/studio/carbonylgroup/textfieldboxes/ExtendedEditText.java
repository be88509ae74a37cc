// Stand-in for the text-field library's ExtendedEditText: a plain EditText that layouts can inflate.
package studio.carbonylgroup.textfieldboxes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class ExtendedEditText extends EditText {

    /**
     * Prefix and suffix attributes the library reads are ignored here.
     */
    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
