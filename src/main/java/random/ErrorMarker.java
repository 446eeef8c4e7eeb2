package random;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import s9.e1_2;
import s9.i1_2;

/**
 * CLASS retention keeps the annotation in class files but out of runtime reflection.
 */
@i1_2(
   version = "2.0"
)
@e1_2(
   level = e1_2.a_2.ERROR
)
@t9.f_2(
   allowedTargets = {t9.b_2.CLASS, t9.b_2.ANNOTATION_CLASS, t9.b_2.PROPERTY, t9.b_2.FIELD, t9.b_2.LOCAL_VARIABLE, t9.b_2.VALUE_PARAMETER, t9.b_2.CONSTRUCTOR, t9.b_2.FUNCTION, t9.b_2.PROPERTY_GETTER, t9.b_2.PROPERTY_SETTER, t9.b_2.TYPEALIAS}
)
@t9.e(t9.a_2.BINARY)
@t9.c_2
@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.CONSTRUCTOR, ElementType.LOCAL_VARIABLE, ElementType.ANNOTATION_TYPE})
public @interface ErrorMarker {
}
