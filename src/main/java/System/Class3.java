/*
 * Declares an empty class whose constructor and finalize override do nothing.
 */
package System;

public class Class3 {

	public Class3() {
	}
	

	@Override
	public void finalize() throws Throwable	{
	} //Destructor

}
