/*
 * Stand-in for io.smooch.core.annotation.LocalOnly of the chat SDK (not served by any registry
 * here). Marks a model field that stays on the device: GsonMarshaller leaves it out of what goes
 * to and comes from the chat server. Read by reflection, so it is kept at run time.
 */
package io.smooch.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface LocalOnly {
}
