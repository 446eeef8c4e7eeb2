package files;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * CLASS retention keeps the marker in class files but hides it from reflection at run time.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target({
	// Also covers local variables and annotation types, not only API declarations.
	ElementType.TYPE,
	ElementType.FIELD,
	ElementType.METHOD,
	ElementType.PARAMETER,
	ElementType.CONSTRUCTOR,
	ElementType.LOCAL_VARIABLE,
	ElementType.ANNOTATION_TYPE,
})
@t9.c_2
@t9.e(t9.a_2.BINARY)
@t9.f_2(allowedTargets = {
	t9.b_2.CLASS,
	t9.b_2.ANNOTATION_CLASS,
	t9.b_2.PROPERTY,
	t9.b_2.FIELD,
	t9.b_2.LOCAL_VARIABLE,
	t9.b_2.VALUE_PARAMETER,
	t9.b_2.CONSTRUCTOR,
	t9.b_2.FUNCTION,
	t9.b_2.PROPERTY_GETTER,
	t9.b_2.PROPERTY_SETTER,
	t9.b_2.TYPEALIAS,
})
@s9.e1_2(level = s9.e1_2.a_2.ERROR)
@s9.i1_2(version = "1.4")
public @interface ExperimentalMarker {
}
