/**
 * Реализация определения Ring.
 */
module com.e1c.ring.framework.impl.definition {
	
	// Exported so that other modules can call CommandValidator.checkCommand.
	exports com.e1c.ring.framework.impl.definition;
	// Transitive, so readers of this module also see the framework types it uses.
	requires transitive com.e1c.ring.framework;
	requires transitive com.e1c.annotations;
	requires transitive com.e1c.jcip.annotations;
	requires com.e1c.chassis.gears;
	requires com.e1c.g5i18n;
	requires com.google.common;
	requires javax.inject;
	requires transitive org.slf4j;
}
