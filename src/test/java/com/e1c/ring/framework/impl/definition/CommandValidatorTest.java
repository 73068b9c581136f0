/*
 * Runs CommandValidator.checkCommand on small command classes, each breaking one rule, and asserts
 * that the RingDefinitionInvalidException message contains an expected fragment. Structural rules
 * are tested in LAX mode. The description checks and command creation are tested in STRICT mode,
 * and LAX is shown to accept those same classes. All commands extend BaseCommand, whose
 * description methods read its injected context field.
 */
package com.e1c.ring.framework.impl.definition;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e1c.ring.framework.context.ICommandContext;
import com.e1c.ring.framework.definition.ArrayParam;
import com.e1c.ring.framework.definition.Converter;
import com.e1c.ring.framework.definition.ICommand;
import com.e1c.ring.framework.definition.NamedParam;
import com.e1c.ring.framework.definition.PositionalParam;

import java.util.Map;

import javax.inject.Inject;

import org.junit.jupiter.api.Test;

class CommandValidatorTest {

	/**
	 * Its descriptions read the injected context, so they fail where the context is not set.
	 */
	public abstract static class BaseCommand implements ICommand<Void> {
		@Inject
		ICommandContext context;

		@Override
		public String getDescription() {
			return "Command of " + context.getModuleContext().moduleId().name();
		}

		@Override
		public String getParameterDescription(String paramName) {
			// Gives null when the context has no module. A parameter's description therefore
			// depends on the context the command is given.
			return context.getModule() != null ? "Parameter " + paramName : null;
		}
	}

	/**
	 * Public, with an implicit public constructor, unlike HiddenConverter below, whose
	 * package-private class makes the converter check fail.
	 */
	public static class GoodConverter {
	}

	public static class ValidCommand extends BaseCommand {
		@PositionalParam(order = 0, helpAlias = "source")
		String source;
		@PositionalParam(order = 1, helpAlias = "target")
		@Converter(GoodConverter.class)
		Integer target;
	}

	/**
	 * Passes if nothing is thrown. The class has positional orders 0 and 1 with no gap, distinct
	 * aliases and a public converter.
	 */
	@Test
	void validCommandPassesStrict() {
		CommandValidator.checkCommand(ValidCommand.class, ValidationMode.STRICT);
	}

	/**
	 * The actual message is passed as the assertion's failure text, so a wrong fragment shows what
	 * was really thrown.
	 */
	private static void assertInvalid(Class<? extends ICommand<?>> commandClass, ValidationMode mode, String expected) {
		RingDefinitionInvalidException ex = assertThrows(RingDefinitionInvalidException.class,
				() -> CommandValidator.checkCommand(commandClass, mode));
		assertTrue(ex.getMessage().contains(expected), ex.getMessage());
	}

	private static class NotPublic extends BaseCommand {
	}

	public abstract static class Abstract extends BaseCommand {
	}

	/**
	 * A non-static inner class, whose constructors take the enclosing instance; the expected
	 * failure is "must be static".
	 */
	public class Inner extends BaseCommand {
	}

	/**
	 * Its only constructor takes an argument, so no no-argument constructor exists.
	 */
	public static class NoDefaultConstructor extends BaseCommand {
		public NoDefaultConstructor(String arg) {
		}
	}

	static class HiddenConverter {
	}

	public static class WithHiddenConverter extends BaseCommand {
		@Converter(HiddenConverter.class)
		String value;
	}

	/**
	 * Every case runs in LAX mode, so these rules hold even when the description checks are
	 * skipped.
	 */
	@Test
	void classRules() {
		assertInvalid(NotPublic.class, ValidationMode.LAX, "must be public");
		assertInvalid(Abstract.class, ValidationMode.LAX, "must not be abstract");
		assertInvalid(Inner.class, ValidationMode.LAX, "must be static");
		assertInvalid(NoDefaultConstructor.class, ValidationMode.LAX, "must have default constructor");
		assertInvalid(WithHiddenConverter.class, ValidationMode.LAX, HiddenConverter.class + " must be public");
	}

	/**
	 * Mixes a positional and a named param in one class, which is rejected.
	 */
	public static class Mixed extends BaseCommand {
		@PositionalParam(order = 0, helpAlias = "a")
		String a;
		@NamedParam(name = "b")
		String b;
	}

	@Test
	void mixedParameterKinds() {
		assertInvalid(Mixed.class, ValidationMode.LAX, "must have only one type of parameters");
	}

	public static class SameOrder extends BaseCommand {
		@PositionalParam(order = 0, helpAlias = "a")
		String a;
		@PositionalParam(order = 0, helpAlias = "b")
		String b;
	}

	/**
	 * Two positional params are expected to use orders 0 and 1. Order 2 takes the place of 1, so
	 * the message reports 1 as missing and 2 as redundant.
	 */
	public static class GapInOrder extends BaseCommand {
		@PositionalParam(order = 0, helpAlias = "a")
		String a;
		@PositionalParam(order = 2, helpAlias = "b")
		String b;
	}

	@Test
	void positionalOrder() {
		assertInvalid(SameOrder.class, ValidationMode.LAX, "Same order value specified twice: 0");
		assertInvalid(GapInOrder.class, ValidationMode.LAX, "Missing postional params: [1], redundant positional params: [2]");
	}

	public static class SameAlias extends BaseCommand {
		@PositionalParam(order = 0, helpAlias = "a")
		String a;
		@PositionalParam(order = 1, helpAlias = "a")
		String b;
	}

	public static class SameName extends BaseCommand {
		@NamedParam(name = "x")
		String a;
		@NamedParam(name = "x")
		String b;
	}

	/**
	 * CommandParametersCollector rejects this in its constructor, because the class has two
	 * ArrayParam fields.
	 */
	public static class TwoArrays extends BaseCommand {
		@ArrayParam(helpAlias = "a")
		String[] a;
		@ArrayParam(helpAlias = "b")
		String[] b;
	}

	@Test
	void namesUsedTwice() {
		assertInvalid(SameAlias.class, ValidationMode.LAX, "Duplicated name: a");
		assertInvalid(SameName.class, ValidationMode.LAX, "Duplicated name: x");
		assertInvalid(TwoArrays.class, ValidationMode.LAX, "must have at most one array param");
	}

	/**
	 * The Map field sits at order 0, before another positional param, and the message names that
	 * position.
	 */
	public static class MapFirst extends BaseCommand {
		@PositionalParam(order = 0, helpAlias = "a")
		Map<String, String> a;
		@PositionalParam(order = 1, helpAlias = "b")
		String b;
	}

	/**
	 * required and hidden are both true on the same param.
	 */
	public static class RequiredHidden extends BaseCommand {
		@NamedParam(name = "secret", required = true, hidden = true)
		String secret;
	}

	@Test
	void mapNotLastAndRequiredHidden() {
		assertInvalid(MapFirst.class, ValidationMode.LAX, "Positional param 0 must not be an instance of java.util.Map");
		assertInvalid(RequiredHidden.class, ValidationMode.LAX, "Required parameter \"secret\" must not be hidden.");
	}

	/**
	 * An empty description counts as missing in STRICT mode.
	 */
	public static class NoCommandDescription extends BaseCommand {
		@Override
		public String getDescription() {
			return "";
		}
	}

	/**
	 * Returns null for every parameter. The class is abstract, so subclasses supply the fields
	 * whose descriptions are missing.
	 */
	public abstract static class Undescribed extends BaseCommand {
		@Override
		public String getParameterDescription(String paramName) {
			return null;
		}
	}

	public static class NoParamDescription extends Undescribed {
		@NamedParam(name = "hidden", hidden = true)
		String hidden;
		@NamedParam(name = "shown")
		String shown;
	}

	public static class NoArrayDescription extends Undescribed {
		@ArrayParam(helpAlias = "rest")
		String[] rest;
	}

	@Test
	void missingDescriptionsFailOnlyStrict() {
		assertInvalid(NoCommandDescription.class, ValidationMode.STRICT, "does not have description");
		// Both named params lack a description; the assertion only requires that the message name
		// shown.
		assertInvalid(NoParamDescription.class, ValidationMode.STRICT, "the description of the parameter shown");
		assertInvalid(NoArrayDescription.class, ValidationMode.STRICT, "the description of the parameter rest");
		// The same classes pass in LAX mode, because the description checks are STRICT-only.
		CommandValidator.checkCommand(NoCommandDescription.class, ValidationMode.LAX);
		CommandValidator.checkCommand(NoParamDescription.class, ValidationMode.LAX);
	}

	/**
	 * The constructor always throws, so any attempt to create the command fails.
	 */
	public static class FailingConstructor extends BaseCommand {
		public FailingConstructor() {
			throw new IllegalStateException("not now");
		}
	}

	@Test
	void laxNeverCreatesTheCommand() {
		// LAX passes despite the throwing constructor, which shows that LAX never instantiates the
		// command. In STRICT mode the failure is reported as "Cannot create command instance".
		assertDoesNotThrow(() -> CommandValidator.checkCommand(FailingConstructor.class, ValidationMode.LAX));
		assertInvalid(FailingConstructor.class, ValidationMode.STRICT, "Cannot create command instance");
	}

	/**
	 * A null class gives IllegalArgumentException with an exact message. A null mode also gives
	 * IllegalArgumentException, but its message is not checked.
	 */
	@Test
	void nullArguments() {
		IllegalArgumentException ex = assertThrows(IllegalArgumentException.class,
				() -> CommandValidator.checkCommand(null, ValidationMode.STRICT));
		assertEquals("commandClass must not be null", ex.getMessage());
		assertThrows(IllegalArgumentException.class, () -> CommandValidator.checkCommand(ValidCommand.class, null));
	}
}
