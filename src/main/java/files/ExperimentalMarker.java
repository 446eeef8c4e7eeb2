/*
 * Declares an opt-in marker. With RequiresOptIn at level ERROR, Kotlin code that uses anything
 * marked with it fails to compile unless it opts in.
 */
package files;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * CLASS retention, like Kotlin's BINARY, keeps the marker in compiled class files, where other
 * modules' opt-in checks read it, but it is not visible at runtime through reflection.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target({
	// Mirrors the Kotlin target list below; keep both lists in step.
	ElementType.TYPE,
	ElementType.FIELD,
	ElementType.METHOD,
	ElementType.PARAMETER,
	ElementType.CONSTRUCTOR,
	ElementType.LOCAL_VARIABLE,
	ElementType.ANNOTATION_TYPE,
})
@kotlin.annotation.MustBeDocumented
@kotlin.annotation.Retention(kotlin.annotation.AnnotationRetention.BINARY)
@kotlin.annotation.Target(allowedTargets = {
	kotlin.annotation.AnnotationTarget.CLASS,
	kotlin.annotation.AnnotationTarget.ANNOTATION_CLASS,
	kotlin.annotation.AnnotationTarget.PROPERTY,
	kotlin.annotation.AnnotationTarget.FIELD,
	kotlin.annotation.AnnotationTarget.LOCAL_VARIABLE,
	kotlin.annotation.AnnotationTarget.VALUE_PARAMETER,
	kotlin.annotation.AnnotationTarget.CONSTRUCTOR,
	kotlin.annotation.AnnotationTarget.FUNCTION,
	kotlin.annotation.AnnotationTarget.PROPERTY_GETTER,
	kotlin.annotation.AnnotationTarget.PROPERTY_SETTER,
	kotlin.annotation.AnnotationTarget.TYPEALIAS,
})
@kotlin.RequiresOptIn(level = kotlin.RequiresOptIn.a_2.ERROR)
@kotlin.SinceKotlin(version = "1.4")
public @interface ExperimentalMarker {
}
