/*
 * Controller for one Decoder: CV programming goes through the shared command station, and each
 * value it returns is stored in the decoder's model. makeActions registers the user actions under
 * fixed ids; the ones that talk to the station run as jobs through DecoderAction, which logs a
 * failure and shows it in a dialog. Driving opens a throttle dialog, and export serves the decoder
 * as an XMI download through a RAP service handler that finds the decoder by its id.
 */
package org.d2002.mytrain.cube.dcc.controller.decoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.d2002.mytrain.core.alarm.AlarmManager2;
import org.d2002.mytrain.core.manager.factory.AbstractController;
import org.d2002.mytrain.core.manager.model.ModelManager;
import org.d2002.mytrain.cube.dcc.Activator;
import org.d2002.mytrain.cube.dcc.controller.commandstation.CommandStationManager;
import org.d2002.mytrain.cube.dcc.controller.commandstation.CommandStationProcessor;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;
import org.d2002.swt.job.JobAction;
import org.d2002.swt.job.JobAnyWhere;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.rap.rwt.RWT;
import org.eclipse.rap.rwt.client.service.UrlLauncher;
import org.eclipse.rap.rwt.service.ServiceHandler;
import org.d2002.mytrain.cube.dcc.gui.ewidget.handler.DecoderHandlerSteel;
import org.d2002.mytrain.cube.dcc.gui.ewidget.handler.DialogShell;
import org.d2002.swt.widget.steelseries4rap.EnumSteelBackgroundColor;
import org.d2002.swt.widget.steelseries4rap.SteelLCDLabel;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * The actions on a decoder: CV programming through the command station, and export.
 */
public class DecoderController extends AbstractController<Decoder> {

	public static final String ACTION_ENTERPROGRAMMINGMODE = createId(DecoderController.class, "enterProgrammingMode");
	public static final String ACTION_EXITPROGRAMMINGMODE = createId(DecoderController.class, "exitProgrammingMode");
	public static final String ACTION_READCV = createId(DecoderController.class, "readCV");
	public static final String ACTION_READALLCV = createId(DecoderController.class, "readAllCV");
	public static final String ACTION_WRITECV = createId(DecoderController.class, "writeCV");
	public static final String ACTION_RESETSPEEDTABLECV = createId(DecoderController.class, "resetSpeedTableCV");
	public static final String ACTION_OPENHANDLER = createId(DecoderController.class, "openHandler");
	public static final String ACTION_EXPORT = createId(DecoderController.class, "export");

	/** The CVs read by "read all": the NMRA ones up to the end of the speed table. */
	public static final int LAST_CV = 94;

	/**
	 * Key of the RAP service handler, used both to register it and to build the download URL.
	 */
	private static final String EXPORT_SERVICE = "org.d2002.mytrain.cube.dcc.export";

	public DecoderController(Decoder model) {
		super(model);
	}

	public int getCVValue(int cv) {
		return getModel().getCV(cv);
	}

	private CommandStationProcessor commandStation() {
		return CommandStationManager.getInstance().getCommandStation();
	}

	public void enterProgrammingMode() throws Exception {
		commandStation().enterServiceMode();
	}

	public void exitProgrammingMode() throws Exception {
		commandStation().exitServiceMode();
	}

	public void readCV(int cv) throws Exception {
		// The station accepts reads only in service mode, and otherwise throws before the model is
		// touched.
		getModel().setCV(cv, commandStation().readCV(cv));
	}

	public void writeCV(int cv, int value) throws Exception {
		// Stores the value the station reports back, not the requested one.
		getModel().setCV(cv, commandStation().writeCV(cv, value));
	}

	/** Reads CV 1 to {@link #LAST_CV}, then changes them all at once. */
	public void readAllCV(IProgressMonitor monitor) throws Exception {
		// Works on a copy padded with zeros to 94 entries, so CV n goes to index n minus 1 and set
		// never falls outside the list. Entries past 94 are kept. When cancelled, the CVs read so
		// far still replace the old values and the rest keep theirs; a failing read throws before
		// the model changes.
		List<Integer> values = new ArrayList<Integer>(getModel().getCvValues());
		while (values.size() < LAST_CV) {
			values.add(0);
		}
		// One unit of work for each CV, 94 in all.
		monitor.beginTask("Lecture des CV", LAST_CV);
		for (int cv = 1; cv <= LAST_CV && !monitor.isCanceled(); cv++) {
			values.set(cv - 1, commandStation().readCV(cv));
			monitor.worked(1);
		}
		getModel().getCvValues().clear();
		getModel().getCvValues().addAll(values);
	}

	/** Writes the speed table, CV 67 to 94, as a straight line from 0 to 255. */
	public void resetSpeedTable() throws Exception {
		for (int step = 1; step <= 28; step++) {
			// CV 66 plus step gets round(step times 255 over 28): step 1 writes 9 to CV 67, step
			// 14 writes 128 to CV 80 (127.5 rounded up), step 28 writes 255 to CV 94. Each write
			// needs service mode, and a failure stops the loop with the earlier CVs already
			// written.
			writeCV(66 + step, Math.round(step * 255f / 28));
		}
	}

	/** The decoder as XMI. */
	public byte[] export() throws IOException {
		// The name only labels the resource, which is saved to memory and never to disk.
		Resource resource = new XMIResourceImpl(URI.createURI(getModel().getName() + ".xmi"));
		// A copy is added, because adding the decoder itself to this resource would take it out of
		// the resource that holds it.
		resource.getContents().add(EcoreUtil.copy(getModel()));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		resource.save(out, null);
		return out.toByteArray();
	}

	/** Asks a number on the UI thread, null when cancelled. */
	private static Integer askNumber(String title, String message, String initialValue) {
		// The validator returns null for a whole number and a message otherwise, which keeps OK
		// disabled until the text is valid; Display.getCurrent means this must run on the UI
		// thread.
		InputDialog dialog = new InputDialog(Display.getCurrent().getActiveShell(), title, message, initialValue, text -> {
			try {
				Integer.parseInt(text.trim());
				return null;
			} catch (NumberFormatException e) {
				return "Nombre attendu";
			}
		});
		return dialog.open() == Window.OK ? Integer.valueOf(dialog.getValue().trim()) : null;
	}

	/** A decoder action: its work runs in a job, and a failure is shown to the user. */
	private abstract class DecoderAction extends JobAction {
		DecoderAction(String text) {
			setText(text);
		}

		protected abstract void work(IProgressMonitor monitor) throws Exception;

		@Override
		protected IStatus run(IProgressMonitor monitor) throws Exception {
			try {
				work(monitor);
				return Status.OK_STATUS;
			} catch (final Exception e) {
				Activator.logger.error(getText(), e);
				// The cause's message is added on a second line, since the station's wrappers keep
				// the station's own text in the cause.
				final IStatus status = new Status(IStatus.ERROR, Activator.PLUGIN_ID, e.getMessage()
						+ (e.getCause() == null ? "" : "\n" + e.getCause().getMessage()), e);
				// The error dialog must open on the UI thread, and the job's thread waits until it
				// does.
				JobAnyWhere.syncExec(monitor, shell -> {
					AlarmManager2.getInstance().displayDialogActionResult(getText(), status);
					return null;
				});
				return status;
			}
		}
	}

	@Override
	protected void makeActions() {
		addAction(new DecoderAction("Entrer en mode programmation") {
			@Override
			protected void work(IProgressMonitor monitor) throws Exception {
				enterProgrammingMode();
			}
		}, ACTION_ENTERPROGRAMMINGMODE);
		addAction(new DecoderAction("Sortir du mode programmation") {
			@Override
			protected void work(IProgressMonitor monitor) throws Exception {
				exitProgrammingMode();
			}
		}, ACTION_EXITPROGRAMMINGMODE);
		addAction(new DecoderAction("Lire une CV") {
			private Integer cv;

			@Override
			protected boolean prerun() {
				// A cancelled dialog makes prerun return false.
				cv = askNumber(getText(), "Numéro de la CV:", "1");
				return cv != null;
			}

			@Override
			protected void work(IProgressMonitor monitor) throws Exception {
				readCV(cv);
			}
		}, ACTION_READCV);
		addAction(new DecoderAction("Lire toutes les CV") {
			@Override
			protected void work(IProgressMonitor monitor) throws Exception {
				readAllCV(monitor);
			}
		}, ACTION_READALLCV);
		addAction(new DecoderAction("Ecrire une CV") {
			private Integer cv;
			private Integer value;

			@Override
			protected boolean prerun() {
				cv = askNumber(getText(), "Numéro de la CV:", "1");
				// The value is asked only when a CV number was given, starting from the value the
				// model holds for that CV.
				value = cv == null ? null : askNumber(getText(), "Valeur de la CV " + cv + ":", Integer.toString(getCVValue(cv)));
				return value != null;
			}

			@Override
			protected void work(IProgressMonitor monitor) throws Exception {
				writeCV(cv, value);
			}
		}, ACTION_WRITECV);
		addAction(new DecoderAction("Réinitialiser la table de vitesse") {
			@Override
			protected void work(IProgressMonitor monitor) throws Exception {
				resetSpeedTable();
			}
		}, ACTION_RESETSPEEDTABLECV);
		// Not a DecoderAction: it opens the throttle dialog directly, with the decoder's name as
		// title and a DecoderHandlerSteel as content.
		addAction(new org.eclipse.jface.action.Action("Conduire") {
			@Override
			public void run() {
				new DialogShell(Display.getCurrent(), EnumSteelBackgroundColor.ANTHRACITE) {
					@Override
					protected Control createTitle(Composite parent) {
						SteelLCDLabel title = new SteelLCDLabel(parent, SWT.NONE);
						title.setText("<b>" + getModel().getName() + "</b>");
						return title;
					}

					@Override
					protected Control createContent(Composite parent) {
						return new DecoderHandlerSteel(parent, SWT.NONE, getModel());
					}
				}.open(true);
			}
		}, ACTION_OPENHANDLER);
		addAction(new org.eclipse.jface.action.Action("Exporter") {
			@Override
			public void run() {
				// The handler must exist before its URL is opened; registering again throws, which
				// registerExportService ignores.
				registerExportService();
				RWT.getClient().getService(UrlLauncher.class).openURL(
						RWT.getServiceManager().getServiceHandlerUrl(EXPORT_SERVICE) + "&id=" + getModel().getId());
			}
		}, ACTION_EXPORT);
	}

	/** The download of an exported decoder, by its id, once for the application. */
	private static synchronized void registerExportService() {
		try {
			RWT.getServiceManager().registerServiceHandler(EXPORT_SERVICE, new ServiceHandler() {
				@Override
				public void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
					// Searches every object of the editing domain's resource set and serves the
					// first decoder with that id; when none matches the answer is 404.
					Iterator<Notifier> contents = ModelManager.getInstance().getEditingDomain().getResourceSet().getAllContents();
					while (contents.hasNext()) {
						Notifier item = contents.next();
						if (item instanceof Decoder && ((Decoder) item).getId().equals(request.getParameter("id"))) {
							response.setContentType("application/xml");
							response.setHeader("Content-Disposition", "attachment; filename=\"" + ((Decoder) item).getName() + ".xmi\"");
							// A throwaway controller on the found decoder, used only for its
							// export.
							response.getOutputStream().write(new DecoderController((Decoder) item).export());
							return;
						}
					}
					response.sendError(HttpServletResponse.SC_NOT_FOUND);
				}
			});
		} catch (IllegalArgumentException e) {
			// already registered
		}
	}
}
