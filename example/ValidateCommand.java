import com.e1c.ring.framework.definition.ICommand;
import com.e1c.ring.framework.definition.PositionalParam;
import com.e1c.ring.framework.impl.definition.CommandValidator;
import com.e1c.ring.framework.impl.definition.RingDefinitionInvalidException;
import com.e1c.ring.framework.impl.definition.ValidationMode;

import java.util.List;

/**
 * Validates two commands of its own, as a caller of the module does, and prints the result of each.
 */
public class ValidateCommand {

	/**
	 * Copies a file: both parameters are described.
	 */
	public static class CopyCommand implements ICommand<Void> {
		@PositionalParam(order = 0, helpAlias = "source")
		String source;
		@PositionalParam(order = 1, helpAlias = "target")
		String target;

		@Override
		public String getDescription() {
			return "Copies a file";
		}

		@Override
		public String getParameterDescription(String paramName) {
			return paramName.equals("source") ? "File to copy" : "Where to copy it";
		}
	}

	/**
	 * Moves a file, but describes only its first parameter.
	 */
	public static class MoveCommand extends CopyCommand {
		@Override
		public String getParameterDescription(String paramName) {
			return paramName.equals("source") ? "File to move" : null;
		}
	}

	public static void main(String[] args) {
		for (Class<? extends ICommand<?>> command : List.of(CopyCommand.class, MoveCommand.class)) {
			try {
				CommandValidator.checkCommand(command, ValidationMode.STRICT);
				System.out.println(command.getName() + ": valid");
			} catch (RingDefinitionInvalidException ex) {
				System.out.println(command.getName() + ": " + ex.getMessage());
			}
		}
	}
}
