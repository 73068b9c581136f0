/**
 * Stand-in for the framework module com.e1c.ring.framework.
 */
module com.e1c.ring.framework {
	exports com.e1c.ring.framework.context;
	exports com.e1c.ring.framework.definition;
	exports com.e1c.ring.framework.registry;
	requires transitive com.e1c.chassis.gears;
}
