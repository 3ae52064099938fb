// Stand-in for the maker's shared library class org.d2002.swt.widget.QuestionCustomAreaAbstract:
// the custom area of an ExtendedMessageDialog and the answer read from it after OK.
package org.d2002.swt.widget;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public abstract class QuestionCustomAreaAbstract<T>
{
	public abstract Control createCustomArea(Composite parent);

	/** Read while the area still exists, when OK is pressed. */
	protected abstract T getResponse();
}
