package com.ibm.etools.icerse.editor.dialogs.saveas.project;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.etools.icerse.editable.core.configurations.IQuickDialogProjectConfiguration;
import com.ibm.etools.icerse.editable.core.configurations.ITreeDialogProjectConfiguration;
import com.ibm.etools.icerse.editable.dialogs.AbstractSelectRemoteObjectAPIProviderImpl;
import com.ibm.etools.icerse.editor.IEditableRemoteFileSaveAsSource;

import java.nio.file.Path;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProjectTreeAndFileNameFieldTest {
    @TempDir Path dir;

    @Test
    void treeListsProjectsAndAncestorFolders() throws Exception {
        HostWorkspace ws = new HostWorkspace(dir, "P/src/sub/a.txt", "Q/", "RemoteSystemsTempFiles/");
        IEditableRemoteFileSaveAsSource source = new DefaultProjectSaveAsTreeObjectProvider().getSource(ws.file("/P/src/sub/a.txt"));
        ITreeDialogProjectConfiguration tree = new DefaultProjectSaveAsDialogTreeConfiguration();
        tree.setAbstractSelectRemoteObjectAPIProviderImpl(new AbstractSelectRemoteObjectAPIProviderImpl(
                tree.getProjectNamesToHide(), tree.getAllowedProjectNatures(), tree.getProjectNaturesToHide(), false) {});
        ws.install();
        try {
            assertEquals(List.of(ws.project("P"), ws.project("Q")), tree.getLogicalProjects());
        } finally {
            HostWorkspace.uninstall();
        }
        assertTrue(tree.isChildAllowed(ws.folder("/P/src")));
        assertFalse(tree.isChildAllowed(ws.file("/P/src/sub/a.txt")));
        assertTrue(tree.isOkToExpand(ws.project("P"), source));
        assertFalse(tree.isOkToExpand(ws.folder("/P/src/sub"), source));
        assertTrue(tree.isOkToSelect(ws.folder("/P/src/sub"), source));
        assertFalse(tree.isOkToSelect(ws.project("Q"), source));
    }

    @Test
    void quickFileNameFieldReadsWhatIsTyped() throws Exception {
        HostWorkspace ws = new HostWorkspace(dir, "P/a.txt");
        IEditableRemoteFileSaveAsSource source = new DefaultProjectSaveAsTreeObjectProvider().getSource(ws.file("/P/a.txt"));
        IQuickDialogProjectConfiguration quick = new DefaultProjectSaveAsDialogQuickConfiguration();
        Shell shell = new Shell(HostWorkspace.display());
        try {
            Composite row = (Composite) quick.createContents(shell, source);
            quick.setDefaultValues(null, source);
            Text field = (Text) row.getChildren()[1];
            assertEquals("a.txt", field.getText());
            field.setText("b.txt");
            assertNull(quick.validate(ws.project("P")));
        } finally {
            shell.dispose();
        }
    }
}
