/**
 * Stand-in for the framework module com.e1c.chassis.gears.
 */
module com.e1c.chassis.gears {
	exports com.e1c.chassis.gears.env;
}
